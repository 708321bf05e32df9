package com.obvitix.transitia.fragment

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.network.TransitApiClient
import backend.TransitBackend
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.obvitix.transitia.AppGraph
import com.obvitix.transitia.BelbeViaApp
import com.obvitix.transitia.ColdStart
import com.obvitix.transitia.DirectionActivity
import com.obvitix.transitia.MainActivity
import com.obvitix.transitia.R
import com.obvitix.transitia.RouteMapActivity
import com.obvitix.transitia.view.DirectionFromtoView.EditTextType
import com.obvitix.transitia.view.FromToSLNdLargeTabView
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sun.misc.Unsafe
import java.lang.reflect.Modifier
import java.time.Duration

/**
 * A trip from A to B on the direction page, opened by the map tab's directions bar: it starts from the stop selected
 * on the map, a destination typed in To is picked from the found stops, the trip's routes are listed (the route list is
 * the view set's own, not the search list) and one opens on the route map.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelbeViaApp::class)
class DirectionScreenTest {
    private lateinit var app: AppGraph
    private var jvmPlatform: Any? = null

    /** Retrofit calls back on the main thread, as on Android (see NetworkMapActivityTest). */
    @Before
    fun setUp() {
        jvmPlatform = swapRetrofitPlatform(Class.forName("retrofit2.Platform\$Android")
            .getDeclaredConstructor().apply { isAccessible = true }.newInstance())
        app = AppGraph(backend)
        for (field in TransitApiClient::class.java.declaredFields) {
            if (!Modifier.isStatic(field.modifiers) || Modifier.isFinal(field.modifiers)) continue
            field.isAccessible = true
            field.set(null, null)
        }
        app.selectSystem(1)
        AppGraph.waitFor { app.viaAuth.getToken() != null }
    }

    @After
    fun tearDown() {
        swapRetrofitPlatform(jvmPlatform)
        app.release()
        ColdStart.forgetProcessSingletons()
    }

    private fun swapRetrofitPlatform(platform: Any?): Any? {
        val field = Class.forName("retrofit2.Platform").getDeclaredField("PLATFORM")
        val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        val base = unsafe.staticFieldBase(field)
        val offset = unsafe.staticFieldOffset(field)
        return unsafe.getObject(base, offset).also { unsafe.putObject(base, offset, platform) }
    }

    /** Lays [list] out in a window with room for its rows and returns their texts. */
    private fun rows(list: RecyclerView): List<String> {
        list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 4000)
        return ColdStart.visibleTexts(list)
    }

    /** The main screen's map tab, where the user taps the stop [name]: it is the selected stop. */
    private fun openMainMap(name: String): MainActivity {
        ColdStart.locationAllowed()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val mapTab = activity.supportFragmentManager.findFragmentByTag("Fragment0") as MapFragment
        var map: GoogleMap? = null
        mapTab.childFragmentManager.fragments.filterIsInstance<SupportMapFragment>().single().getMapAsync { map = it }
        // (once the map has focused the stop nearest its default centre)
        AppGraph.waitFor { map?.markers?.any { it.title == name } == true && MapFragment.getPresenter(mapTab).mapManagerInstance.selectedNode != null }
        val tap = GoogleMap::class.java.getDeclaredField("onMarkerClickListener").apply { isAccessible = true }
            .get(map) as GoogleMap.OnMarkerClickListener
        tap.onMarkerClick(map!!.markers.first { it.title == name })
        AppGraph.waitFor { activity.findViewById<TextView>(R.id.node_info_title).text.toString() == name }
        return activity
    }

    private fun fromTo(activity: DirectionActivity): FromToSLNdLargeTabView =
        activity.findViewById(R.id.tabView)

    private fun routeList(activity: DirectionActivity): RecyclerView {
        val routes = activity.findViewById<View>(R.id.resultList).findViewById<RecyclerView>(R.id.recyclerView)
        AppGraph.waitFor { routes.isShown && rows(routes).isNotEmpty() }
        return routes
    }

    /** As [AppGraph.waitFor], letting the looper's clock run (the page's own delays are on the main looper). */
    private fun waitRunning(condition: () -> Boolean) {
        val end = System.nanoTime() + Duration.ofSeconds(30).toNanos()
        while (!condition() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
        assertTrue("not reached in time", condition())
    }

    /** The map tab's directions bar opens the direction page (its started screen, built). */
    private fun openFromDirectionsBar(main: MainActivity): DirectionActivity {
        val started = shadowOf(main.application)
        ColdStart.checkDeclaredScreens()
        main.findViewById<View>(R.id.map_direction_search_view).performClick()
        // (once the direction feature's gate has been read)
        var intent: Intent? = null
        waitRunning {
            intent = intent ?: generateSequence { started.nextStartedActivity }
                .firstOrNull { it.component?.className == DirectionActivity::class.java.name }
            intent != null
        }
        return Robolectric.buildActivity(DirectionActivity::class.java, intent).setup().get()
    }

    /** [typed] in the [field] as a user types it; the result list shows the stop [name], whose row is tapped. */
    private fun pick(activity: DirectionActivity, field: EditTextType, typed: String, name: String) {
        val edit = fromTo(activity).getEditText(field)!!
        val found = activity.findViewById<View>(R.id.directionViewSet).findViewById<RecyclerView>(R.id.recyclerView)
        edit.requestFocus()
        // The empty field's offers (first: choose on the map) show before the user types.
        waitRunning { rows(found).firstOrNull() == activity.getString(R.string.search_choose_on_map) }
        edit.setText(typed)
        var row: View? = null
        waitRunning {
            rows(found)
            row = (0 until found.childCount).map { found.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.node_subtitle)?.text?.toString() == name }
            found.isShown && row != null
        }
        row!!.performClick()
        waitRunning { edit.text.toString() == name }
    }

    @Test
    fun aTripFromTheMapsDirectionsBarListsItsRoutesAndOneOpensOnTheRouteMap() {
        // The bar's page starts from the stop selected on the map; the destination is typed in To and picked.
        val activity = openFromDirectionsBar(openMainMap("Central Station"))
        assertEquals("Central Station", fromTo(activity).getEditText(EditTextType.FROM)!!.text.toString())
        pick(activity, EditTextType.TO, "Riverside", "Riverside Park")
        val routes = routeList(activity)

        // The first route row (below the first mode's header) opens the route map once its routes have come.
        val started = shadowOf(activity.application)
        AppGraph.waitFor {
            rows(routes)
            (routes.findViewHolderForAdapterPosition(1) as? ui.route.RouteItemViewHolder)?.contentView?.performClick()
            generateSequence { started.nextStartedActivity }.any { it.component?.className == RouteMapActivity::class.java.name }
        }
    }

    @Test
    fun aTripFromAStopToItselfEndsWithNoRoute() {
        val activity = openFromDirectionsBar(openMainMap("Central Station"))
        pick(activity, EditTextType.TO, "Central", "Central Station")
        val routes = activity.findViewById<View>(R.id.resultList).findViewById<RecyclerView>(R.id.recyclerView)

        // The server finds no trip: each mode's row stops loading and shows no route (the finished empty result).
        AppGraph.waitFor {
            rows(routes)
            val modes = (0 until routes.childCount).map { routes.getChildViewHolder(routes.getChildAt(it)) }
                .filterIsInstance<ui.route.RouteItemViewHolder>()
            modes.isNotEmpty() && modes.all {
                it.contentView.visibility == View.GONE && it.itemView.findViewById<View>(R.id.route_item_loading).visibility == View.GONE
            }
        }
    }

    companion object {
        private lateinit var backend: TransitBackend

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            AppGraph.forgetProcessClients()
            backend = ColdStart.startBackend()
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }
}
