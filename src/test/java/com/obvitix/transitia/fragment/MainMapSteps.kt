package com.obvitix.transitia.fragment

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.obvitix.transitia.ColdStart
import com.obvitix.transitia.MainActivity
import com.obvitix.transitia.NetworkMapActivity
import com.obvitix.transitia.R
import networklist.NetworkListAdapter
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** The main screen's map tab as a user works it: a stop tapped on the map, a route of its sheet opened. */
object MainMapSteps {

    /** Runs the main looper, its clock running (the screens' own delays are on it), until [done] holds (at most 30 s). */
    fun waitUntil(done: () -> Boolean): Boolean {
        val end = java.lang.System.nanoTime() + 30_000_000_000L
        while (!done() && java.lang.System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        return done()
    }

    /** Lays [list] out in a window with room for its rows and returns their texts. */
    fun rows(list: RecyclerView): List<String> {
        list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 4000)
        return ColdStart.visibleTexts(list)
    }

    fun views(root: View): List<View> =
        listOf(root) + (root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } }.orEmpty()

    /** The main screen ([started], or one started here) and its map tab, where the user taps the stop [name]: it is the selected stop. */
    fun openMainMap(name: String, started: ActivityController<MainActivity>? = null): Pair<ActivityController<MainActivity>, MapFragment> {
        ColdStart.locationAllowed()
        val screen = started ?: Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        shadowOf(Looper.getMainLooper()).idle()
        val mapTab = main.supportFragmentManager.findFragmentByTag("Fragment0") as MapFragment
        var map: GoogleMap? = null
        mapTab.childFragmentManager.fragments.filterIsInstance<SupportMapFragment>().single().getMapAsync { map = it }
        // (once the map has focused the stop nearest its default centre)
        assertTrue(waitUntil { map?.markers?.any { it.title == name } == true && MapFragment.getPresenter(mapTab).mapManagerInstance.selectedNode != null })
        val tap = GoogleMap::class.java.getDeclaredField("onMarkerClickListener").apply { isAccessible = true }
            .get(map) as GoogleMap.OnMarkerClickListener
        tap.onMarkerClick(map!!.markers.first { it.title == name })
        assertTrue(waitUntil { main.findViewById<TextView>(R.id.node_info_title).text.toString() == name })
        ColdStart.checkDeclaredScreens()
        return screen to mapTab
    }

    /** The route screen started next from [main] (once the route feature's gate has been read). */
    fun startedRouteScreen(main: MainActivity): Intent {
        val started = shadowOf(main.application)
        var intent: Intent? = null
        assertTrue(waitUntil {
            intent = intent ?: generateSequence { started.nextStartedActivity }
                .firstOrNull { it.component?.className == NetworkMapActivity::class.java.name }
            intent != null
        })
        return intent!!
    }

    /** Taps the route named [route] in the sheet of the stop tapped on [mapTab]: the route screen it starts. */
    fun openRouteOfTappedStop(main: MainActivity, mapTab: MapFragment, route: String): Intent {
        val presenter = MapFragment.getPresenter(mapTab)
        val sheet = views(main.window.decorView).filterIsInstance<RecyclerView>().single { it.adapter === presenter.networkListAdapter }
        fun routeRow(): View? = presenter.networkListAdapter.getItems().indexOfFirst {
            it.itemViewType == NetworkListAdapter.ItemViewType.NETWORK_VIEW && it.name == route
        }.takeIf { it >= 0 }?.let { rows(sheet); sheet.findViewHolderForAdapterPosition(it)?.itemView }
        assertTrue(waitUntil { routeRow() != null })
        routeRow()!!.findViewById<View>(R.id.content_layout).performClick()
        return startedRouteScreen(main)
    }
}
