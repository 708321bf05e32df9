package com.obvitix.transitia

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import backend.TransitBackend
import io.belbevia.viaui.view.banner.ViaBannerView
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/**
 * The connection banner of every connection-warning screen, through SearchNetworkTripActivity
 * (the simplest of them): shown when the default network is lost, hidden when it comes back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelbeViaApp::class)
class ConnectionWarningLayoutBaseActivityTest {

    @After
    fun forgetSingletons() = ColdStart.forgetProcessSingletons()

    @Test
    fun bannerShowsWhenTheNetworkIsLostAndHidesWhenItReturns() {
        val controller = Robolectric.buildActivity(SearchNetworkTripActivity::class.java).setup()
        val activity = controller.get()
        val connectivity = shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        val banner = activity.findViewById<ViaBannerView>(R.id.connection_warning_banner_view)
        val network = ShadowNetwork.newInstance(1)
        val wifi = ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) }

        // While resumed the screen listens to the system's default network.
        idleUntil { connectivity.networkCallbacks.isNotEmpty() }

        connectivity.networkCallbacks.toList().forEach { it.onLost(network) }
        idleUntil { banner.titleTextView.text.toString() == activity.getString(R.string.connection_banner_no_internet) }
        assertEquals(View.VISIBLE, banner.visibility)

        connectivity.networkCallbacks.toList().forEach { it.onCapabilitiesChanged(network, wifi) }
        // Back on a network, the banner goes away once the probed host (the stand-in, see ColdStart) answers.
        idleUntil { banner.visibility == View.GONE }

        // Paused, the screen stops listening.
        controller.pause()
        idleUntil { connectivity.networkCallbacks.isEmpty() }
    }

    private fun idleUntil(timeout: Duration = Duration.ofSeconds(20), condition: () -> Boolean) {
        val end = System.nanoTime() + timeout.toNanos()
        while (!condition()) {
            assertTrue("timed out", System.nanoTime() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    companion object {
        private var backend: TransitBackend? = null

        // Before Robolectric creates the application, whose onCreate already calls the backend.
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
