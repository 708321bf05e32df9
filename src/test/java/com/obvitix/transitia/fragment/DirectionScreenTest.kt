package com.obvitix.transitia.fragment

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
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
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.encapsulator.DirectionFromToEncapsulator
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

/**
 * J8: a trip from A to B on the direction screen as a direction link opens it over the main screen: the link's two
 * stops list the trip's routes (the route list is the view set's own, not the search list) and one opens on the route map.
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
        AppGraph.waitFor { app.viaAuth.getToken2() != null }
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

    private fun openMainMap(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val mapTab = activity.supportFragmentManager.findFragmentByTag("Fragment0") as MapFragment
        var map: GoogleMap? = null
        mapTab.childFragmentManager.fragments.filterIsInstance<SupportMapFragment>().single().getMapAsync { map = it }
        AppGraph.waitFor { map != null && map!!.markers.isNotEmpty() }
        return activity
    }

    private fun fromTo(activity: DirectionActivity): FromToSLNdLargeTabView =
        activity.findViewById(R.id.tabView)

    private fun openLink(main: MainActivity, from: SystemLayerNodeId, to: SystemLayerNodeId?): DirectionActivity {
        // As DirectionLink puts a link's stops (from, to) in the direction screen's intent.
        val intent = Intent(main.applicationContext, DirectionActivity::class.java)
            .putExtra("ARG_DIRECTION_DATA_ENCAP", DirectionFromToEncapsulator(1, to ?: from, from, to))
        return Robolectric.buildActivity(DirectionActivity::class.java, intent).setup().get()
    }

    private fun routeList(activity: DirectionActivity): RecyclerView {
        val routes = activity.findViewById<View>(R.id.resultList).findViewById<RecyclerView>(R.id.recyclerView)
        AppGraph.waitFor { routes.isShown && rows(routes).isNotEmpty() }
        return routes
    }

    @Test
    fun aDirectionLinksStopsListTheTripsRoutesAndOneOpensOnTheRouteMap() {
        val activity = openLink(openMainMap(), SystemLayerNodeId(1, 11, 101), SystemLayerNodeId(1, 11, 107))
        val routes = routeList(activity)

        // The first route row (below the first mode's header) opens the route map once its routes have come.
        val started = shadowOf(activity.application)
        started.checkActivities(true)
        while (started.nextStartedActivity != null) Unit // the main screen's own (its announcement)
        AppGraph.waitFor {
            rows(routes)
            (routes.findViewHolderForAdapterPosition(1) as? ui.route.RouteItemViewHolder)?.contentView?.performClick()
            generateSequence { started.nextStartedActivity }.any { it.component?.className == RouteMapActivity::class.java.name }
        }
    }

    @Test
    fun aTripFromAStopToItselfEndsWithNoRoute() {
        val activity = openLink(openMainMap(), SystemLayerNodeId(1, 11, 101), SystemLayerNodeId(1, 11, 101))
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
