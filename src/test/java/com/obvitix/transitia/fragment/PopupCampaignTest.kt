package com.obvitix.transitia.fragment

import android.widget.TextView
import androidx.core.os.BundleCompat
import app.dialog3.NewFeatureDialog
import backend.TransitBackend
import co.belbevia.viaadsdigital.data.PrireNia
import com.google.gson.JsonParser
import com.obvitix.transitia.AppGraph
import com.obvitix.transitia.BelbeViaApp
import com.obvitix.transitia.ColdStart
import com.obvitix.transitia.MainActivity
import com.obvitix.transitia.R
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
import org.robolectric.annotation.Config
import sun.misc.Unsafe

/**
 * The popup ad campaign on the main screen's map tab, under the real application and its component. A class of its own (in
 * map.tests, one process): run before MapFragmentTest's two tests in one process, the last one's vehicle update waited
 * on the main thread for good (NetworkManager's hidden-network blockingGet, retried on a Room database an earlier
 * test had closed).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelbeViaApp::class)
class PopupCampaignTest {
    private lateinit var app: AppGraph
    private var jvmPlatform: Any? = null

    /** Retrofit calls back on the main thread, as on Android (see MapFragmentTest). */
    @Before
    fun setUp() {
        jvmPlatform = swapRetrofitPlatform(Class.forName("retrofit2.Platform\$Android")
            .getDeclaredConstructor().apply { isAccessible = true }.newInstance())
        app = AppGraph(backend)
        ColdStart.checkDeclaredScreens()
        app.selectSystem(1)
        // BelbeViaApp's start-up login has signed the device in.
        AppGraph.waitFor { app.viaAuth.getToken() != null }
    }

    @After
    fun tearDown() {
        swapRetrofitPlatform(jvmPlatform)
        app.release()
        ColdStart.forgetProcessSingletons()
    }

    /**
     * Once the ads have synced, a popup campaign shows as a dialog over the map tab (MainActivity.showAdsPopup through
     * its dialog queue). The queue opens once every slot it waits for has passed; for a signed-in user without a fan
     * updateUserState passes the fan sign-in slot (an anonymous user's passes with the login wall, which comes after
     * the popup).
     */
    @Test
    fun popupCampaignShowsOnTheMainScreen() {
        app.signIn("pia@example.com")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val shown = { activity.supportFragmentManager.fragments.filterIsInstance<UserSettingsFragment>()
            .singleOrNull { it.dialog?.isShowing == true } }
        AppGraph.waitFor { shown() != null }
        assertTrue(activity.supportFragmentManager.fragments.none { it is NewFeatureDialog })
        val popup = shown()!!
        assertEquals("ad-4", BundleCompat.getParcelable(popup.requireArguments(), UserSettingsFragment.ARGUMENTS_ADS_CAMPAIGN,
            PrireNia::class.java)!!.adsId)
        assertTrue(popup.requireView().findViewById<android.view.View>(R.id.actionButton).isShown)
    }

    /** The campaign's button is labelled in the app's language: English here, so its default text, not the i18n one. */
    @Test
    fun popupButtonIsLabelledInTheAppsLanguage() {
        app.signIn("lek@example.com")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val shown = { activity.supportFragmentManager.fragments.filterIsInstance<UserSettingsFragment>()
            .singleOrNull { it.dialog?.isShowing == true } }
        AppGraph.waitFor { shown() != null }
        assertEquals("See the timetable", shown()!!.requireView().findViewById<TextView>(R.id.primaryButton).text.toString())
    }

    private fun swapRetrofitPlatform(platform: Any?): Any? {
        val field = Class.forName("retrofit2.Platform").getDeclaredField("PLATFORM")
        val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        val base = unsafe.staticFieldBase(field)
        val offset = unsafe.staticFieldOffset(field)
        return unsafe.getObject(base, offset).also { unsafe.putObject(base, offset, platform) }
    }

    companion object {
        private lateinit var backend: TransitBackend

        /**
         * BelbeViaApp's component takes the base URL when the application starts: the backend runs before it. Its data
         * has a global popup campaign (of no system, so every ads sync gets it, also the main screen's, which names no
         * node); the shared data has none, so the ads rules' node syncs hand out no popup.
         */
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            AppGraph.forgetProcessClients()
            backend = ColdStart.startBackend(ColdStart.backendData().apply {
                getAsJsonObject("ads").getAsJsonArray("campaigns").add(JsonParser.parseString("""{"ads_id": "ad-4",
                    "cpm_id": "cpm-13", "ads_name": "Night buses", "ads_info": "Lines 1 and 2 run until 1 am", "ads_img_w": 320,
                    "ads_img_h": 480, "ads_img_lnk": "/images/night-buses.png", "ads_lnk": "https://example.org/night",
                    "pos_id": [3], "ads_tier": 1, "max_imp_per_usr": 5, "max_imp_dly_cnt_per_usr": 1,
                    "cfg_btn": {"dflt_cta": "See the timetable", "i18n_cta": "ดูตารางเวลา", "btn_color": "FFFFFF", "text_color": "000000"}}"""))
            })
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }
}
