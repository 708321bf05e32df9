package com.obvitix.transitia

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.di3.ViaAuthModule
import app.network.TransitApiClient
import backend.TransitBackend
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.obvitix.transitia.fragment.booking.SearchNetworkTripFragment
import org.junit.After
import org.junit.AfterClass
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
 * J16: the booking tab opens the trip search (SearchNetworkTripActivity) for the current system; its screen
 * asks its map fragment for the map and draws the system's stops on it, under the real application and its DI.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelbeViaApp::class)
class SearchNetworkTripActivityTest {

    private var jvmPlatform: Any? = null

    /** Retrofit calls back on the main thread, as on Android (see NetworkMapActivityTest). */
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

    @Test
    fun tripSearchMapShowsTheSystemsStops() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        AppGraph.waitFor { ViaAuthModule.provideViaAuth(context).getToken2() != null }
        // The map tab has loaded system 1 (its layers, stops and routes) before the booking tab opens the search.
        AppGraph(backend!!).selectSystem(1)

        val intent = Intent(context, SearchNetworkTripActivity::class.java).putExtra("arg_current_system_id", 1)
        val activity = Robolectric.buildActivity(SearchNetworkTripActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val screen = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager
            .fragments.filterIsInstance<SearchNetworkTripFragment>().single()
        var map: GoogleMap? = null
        screen.childFragmentManager.fragments.filterIsInstance<SupportMapFragment>().single().getMapAsync { map = it }
        AppGraph.waitFor { map != null }

        fun titles() = map!!.markers.filter { it.isVisible }.mapNotNull { it.title }
        val stops = listOf("Central Station", "Market Square", "City Hospital", "Riverside Park", "Old Town Gate")
        AppGraph.waitFor { titles().containsAll(stops) }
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
