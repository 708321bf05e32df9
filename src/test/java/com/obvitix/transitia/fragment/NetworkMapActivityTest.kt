package com.obvitix.transitia.fragment

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.network.TransitApiClient
import backend.TransitBackend
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.obvitix.transitia.AppGraph
import com.obvitix.transitia.BelbeViaApp
import com.obvitix.transitia.ColdStart
import com.obvitix.transitia.MainActivity
import com.obvitix.transitia.NetworkMapActivity
import com.obvitix.transitia.R
import com.obvitix.transitia.ResourceIds
import com.obvitix.transitia.model.`object`.encapsulator.NetworkEncapsulator
import com.obvitix.transitia.view.SystemSelectionToolbar
import com.obvitix.transitia.view.set.NetworkMapFragmentViewSet
import com.google.android.material.tabs.TabLayout
import networklist.NetworkListAdapter
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import com.obvitix.transitia.fragment.MainMapSteps.openMainMap
import com.obvitix.transitia.fragment.MainMapSteps.openRouteOfTappedStop
import com.obvitix.transitia.fragment.MainMapSteps.rows
import com.obvitix.transitia.fragment.MainMapSteps.startedRouteScreen
import com.obvitix.transitia.fragment.MainMapSteps.views
import com.obvitix.transitia.fragment.MainMapSteps.waitUntil
import org.parceler.Parcels
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sun.misc.Unsafe
import java.lang.reflect.Modifier
import java.time.Duration

/**
 * The route screen opened from the main screen, under the real application and its component: from a stop tapped on
 * the map tab (its sheet's route list) and from the search page's route tab.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelbeViaApp::class)
class NetworkMapActivityTest {
    private lateinit var app: AppGraph
    private var jvmPlatform: Any? = null

    /**
     * On Android, Retrofit calls back on the main thread (its Android platform); on the test JVM it
     * finds no Dalvik VM and calls back on OkHttp's threads, where the screen's views may not be
     * touched. The Android platform stands in for this test; the client's services are made anew.
     */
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

    @Test
    fun aRouteOpensFromAStopOnTheMapWithItsStopsVehiclesAndOperatorAd() {
        // The user taps Central Station on the map; its sheet lists the routes through it, and route 1 is tapped.
        val (main, mapTab) = openMainMap("Central Station")
        val intent = openRouteOfTappedStop(main.get(), mapTab, "1")
        val activity = Robolectric.buildActivity(NetworkMapActivity::class.java, intent).setup().get()

        // The route bar shows the route fetched from the backend: its name and its description.
        val shown = waitUntil {
            ColdStart.visibleTexts(activity.window.decorView).containsAll(listOf("1", "Central Loop"))
        }
        assertTrue(ColdStart.visibleTexts(activity.window.decorView).toString(), shown)

        // Once the map is ready, the sheet lists the route's stops (101..105 in the stand-in's data) in their order.
        // The test window leaves the sheet's list no room, so the list is given room to lay its rows out.
        val list = activity.findViewById<RecyclerView>(ResourceIds.network_detail_list)
        fun rows(): List<String> {
            list.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY))
            list.layout(0, 0, 320, 2000)
            return ColdStart.visibleTexts(list)
        }
        val stops = listOf("Central Station", "Market Square", "City Hospital", "Riverside Park", "Old Town Gate")
        assertTrue(rows().toString(), waitUntil { rows() == stops })

        // The route's stops are markers at their places on the screen's map.
        val screen = activity.supportFragmentManager.fragments.filterIsInstance<NetworkMapFragment>().single()
        var map: GoogleMap? = null
        screen.childFragmentManager.fragments.filterIsInstance<SupportMapFragment>().single().getMapAsync { map = it }
        assertTrue(waitUntil { map != null })
        fun markerPlaces() = map!!.markers.map { it.position.latitude to it.position.longitude }.toSet()
        val stopPlaces = ColdStart.backendData().getAsJsonArray("nodes").map { it.asJsonObject }
            .filter { it.get("name").asString in stops }.map { it.get("lat").asDouble to it.get("lng").asDouble }
        assertTrue(markerPlaces().toString(), waitUntil { markerPlaces().containsAll(stopPlaces) })

        // Market Square picked in the list and chosen as the stop: the vehicle poll around it reports each route 1
        // bus's ETA there (the stand-in's buses run the loop), and the route bar shows the soonest.
        // (The ad view draws at most once per 2 s of uptime.)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        activity.findViewById<View>(ResourceIds.network_retry_button).performClick()
        val eta = activity.findViewById<TextView>(ResourceIds.network_first_text)
        assertTrue(waitUntil { eta.visibility == View.VISIBLE && eta.text.isNotBlank() })
        // The polled buses are markers too, beside the route's stops.
        assertTrue(map!!.markers.size.toString(), waitUntil { map!!.markers.size > stopPlaces.size })

        // The chosen stop syncs the ads for its system: the route map's ad place shows the operator's campaign
        // (ad-1, placed on the route map), and a tap on it opens its link.
        val adsView = screen.requireView().findViewById<NetworkMapFragmentViewSet>(ResourceIds.network_map_view).prireNiaView
        val adImage = adsView.findViewById<View>(co.belbevia.viaadsdigital.R.id.imageviewAds)
        assertTrue(waitUntil { adsView.isShown && adImage.isShown && adImage.hasOnClickListeners() })
        adImage.performClick()
        val opened = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        assertEquals("https://example.org/ferry", opened?.getStringExtra("urlExtraKey"))
    }

    @Test
    fun aRouteOpensFromTheSearchPagesRouteTab() {
        // The map's search button opens the search page; on its route tab, "Central Loop" typed finds route 1.
        val (screen, mapTab) = openMainMap("Central Station")
        val main = screen.get()
        views(mapTab.requireView()).filterIsInstance<SystemSelectionToolbar>().single().stationSearchImageView.performClick()
        val search = main.supportFragmentManager.findFragmentByTag("Fragment1") as SearchFragment
        assertTrue(waitUntil { search.isVisible })
        val tabs = search.requireView().findViewById<TabLayout>(R.id.tab_layout)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.single { it.text == main.getString(R.string.search_network_tab) }.select()
        var page: SearchNetworkFragment? = null
        assertTrue(waitUntil {
            page = search.childFragmentManager.fragments.filterIsInstance<SearchNetworkFragment>().firstOrNull()
            page?.isResumed == true
        })
        search.getSearchField().setText("Central Loop")
        val found = views(page!!.requireView()).filterIsInstance<RecyclerView>().single()
        var row: View? = null
        assertTrue(waitUntil {
            rows(found)
            row = (0 until found.childCount).map { found.getChildAt(it) }.firstOrNull { "Central Loop" in ColdStart.visibleTexts(it) }
            row != null
        })
        row!!.performClick()
        val route = Parcels.unwrap<NetworkEncapsulator>(startedRouteScreen(main).getParcelableExtra("intentExtraNetworkEncap"))
        assertEquals(201, route.currentSLNt.networkId)
    }

    companion object {
        private lateinit var backend: TransitBackend

        /** BelbeViaApp's component takes the base URL when the application starts: the backend runs before it. */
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
