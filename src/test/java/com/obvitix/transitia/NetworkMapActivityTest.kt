package com.obvitix.transitia

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.callback.NodeSequenceCallback
import app.callback.SystemCallback
import app.network.TransitApiClient
import app.network.error.NetworkErrorStatus
import backend.TransitBackend
import com.obvitix.transitia.model.`object`.SystemLayerNetworkId
import com.obvitix.transitia.model.`object`.data.TDataManager
import com.obvitix.transitia.model.`object`.encapsulator.NetworkEncapsulator
import com.obvitix.transitia.model.`object`.layer.Layer
import com.obvitix.transitia.model.`object`.system.System
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.obvitix.transitia.fragment.NetworkMapFragment
import com.obvitix.transitia.view.set.NetworkMapFragmentViewSet
import io.belbevia.viaauth.AuthCallback.AuthFailureReason
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.parceler.Parcels
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sun.misc.Unsafe
import java.lang.reflect.Modifier
import java.time.Duration

/**
 * J6: the route screen opened as the search list and the map's route list open it, under the real
 * application and its component (whose entry points the screen's views and managers look up).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelbeViaApp::class)
class NetworkMapActivityTest {

    private var jvmPlatform: Any? = null

    /**
     * On Android, Retrofit calls back on the main thread (its Android platform); on the test JVM it
     * finds no Dalvik VM and calls back on OkHttp's threads, where the screen's views may not be
     * touched. The Android platform stands in for this test; the client's services are made anew.
     */
    @Before
    fun callBackOnTheMainThreadAsOnAndroid() {
        jvmPlatform = swapRetrofitPlatform(Class.forName("retrofit2.Platform\$Android")
            .getDeclaredConstructor().apply { isAccessible = true }.newInstance())
        for (field in TransitApiClient::class.java.declaredFields) {
            if (!Modifier.isStatic(field.modifiers) || Modifier.isFinal(field.modifiers)) continue
            field.isAccessible = true
            field.set(null, null)
        }
    }

    @After
    fun forgetSingletons() {
        swapRetrofitPlatform(jvmPlatform)
        ColdStart.forgetProcessSingletons()
    }

    private fun swapRetrofitPlatform(platform: Any?): Any? {
        val field = Class.forName("retrofit2.Platform").getDeclaredField("PLATFORM")
        val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        val base = unsafe.staticFieldBase(field)
        val offset = unsafe.staticFieldOffset(field)
        return unsafe.getObject(base, offset).also { unsafe.putObject(base, offset, platform) }
    }

    /** Runs the main looper until [done] holds (at most 20 s). */
    private fun waitUntil(done: () -> Boolean): Boolean {
        val end = java.lang.System.nanoTime() + 20_000_000_000L
        while (!done() && java.lang.System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return done()
    }

    @Test
    fun routeScreenShowsTheRoute() {
        // The map tab has the system and its layers before a route is opened from it.
        TDataManager.instantiate()
        val client = TransitApiClient()
        var system: System? = null
        client.fetchSystem(1, object : SystemCallback<System, NetworkErrorStatus> {
            override fun onComplete(result: System) { system = result }
            override fun onFailure(error: NetworkErrorStatus?) = Unit
            override fun onAuthorizationFailed(reason: AuthFailureReason) = Unit
        })
        assertTrue(waitUntil { system != null })
        // The system runs ads (ModFlag.ENABLE_ADS_NETWORK), so the route map shows its ad place.
        system!!.modFlag = system!!.modFlag or 0x20
        TDataManager.getInstance().addSystem(system)
        var layers: List<Layer>? = null
        client.fetchLayers(1, object : NodeSequenceCallback<List<Layer>> {
            override fun onComplete(result: List<Layer>) { layers = result }
            override fun onFailure() = Unit
        })
        assertTrue(waitUntil { layers != null })
        TDataManager.getInstance().addLayerArray(1, layers)

        // As SearchNetworkFragment opens route 201 (Central Loop) of layer 11.
        val context = ApplicationProvider.getApplicationContext<Context>()
        val intent = Intent(context, NetworkMapActivity::class.java)
            .putExtra("intentExtraNetworkEncap",
                Parcels.wrap(NetworkEncapsulator(SystemLayerNetworkId(1, 11, 201), null)))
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

    companion object {
        private var backend: TransitBackend? = null

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = ColdStart.startBackend()
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            backend?.stop()
        }
    }
}
