/*
 * Starts a backend once per class, makes Retrofit deliver its callbacks on the main looper for
 * each test, and opens MainActivity through ColdStart's splash launch as a returning user. The
 * first test goes from the map's system selector to SystemSearchActivity's code page, types a
 * code, and waits for the subscribed system id to reach SelectedSystemStore. The second test hides
 * a line on the server with a raw OkHttp PUT, opens the hidden-routes list from the drawer, and
 * checks that flipping its switch removes the hide on the server. Views are measured and laid out
 * by hand so RecyclerViews bind rows without a real window.
 */
package com.obvitix.transitia

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.data.store.SelectedSystemStore
import app.network.ApiConfig
import backend.TransitBackend
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.obvitix.transitia.fragment.system.SystemCodeFragment
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowApplication
import sun.misc.Unsafe
import java.time.Duration

/**
 * Pages a returning user opens from the main screen: the system search screen's code page, from the map's
 * system selector, and the hidden-routes list, from the drawer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelbeViaApp::class, shadows = [DeviceConnectivityManager::class])
class MainScreenPagesTest {
    /**
     * Holds the Retrofit platform that was in place before the test, so tearDown can put it back.
     */
    private var jvmPlatform: Any? = null
    private lateinit var app: AppGraph
    private lateinit var main: MainActivity
    /**
     * Set in openMainScreen with checkActivities(true), which makes starting an activity the
     * manifest does not declare throw.
     */
    private lateinit var started: ShadowApplication

    /**
     * The Android platform's constructor is not public, so it is made accessible and instantiated
     * by reflection before being swapped in.
     */
    @Before
    fun setUp() {
        // Retrofit calls back on the main thread, as on Android (see MainScreenTest).
        jvmPlatform = swapRetrofitPlatform(Class.forName("retrofit2.Platform\$Android")
            .getDeclaredConstructor().apply { isAccessible = true }.newInstance())
        app = AppGraph(backend)
    }

    /**
     * The Retrofit platform is restored before the singletons are forgotten, so any later work
     * uses the JVM platform again.
     */
    @After
    fun tearDown() {
        swapRetrofitPlatform(jvmPlatform)
        ColdStart.forgetProcessSingletons()
    }

    /**
     * PLATFORM is static and final, so ordinary reflection cannot set it; Unsafe reads and writes
     * it at its static base and offset instead. The previous value is returned so the caller can
     * restore it later.
     */
    private fun swapRetrofitPlatform(platform: Any?): Any? {
        val field = Class.forName("retrofit2.Platform").getDeclaredField("PLATFORM")
        val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        return unsafe.getObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field))
            .also { unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), platform) }
    }

    /** A returning user starts the app: Splash opens the main screen. */
    private fun openMainScreen() {
        // Permission, first tab and preference flag are all set before the splash launch, because
        // MainActivity reads them when it starts.
        ColdStart.locationAllowed()
        MainActivity.currentTabIndex = 0
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext<Application>())
            .edit().putBoolean("tutorialFirstPresented2", true).commit()
        // MainActivity is built from the intent the splash screen started, as on a real cold
        // start.
        main = Robolectric.buildActivity(MainActivity::class.java, ColdStart.launchSplash().started).setup().get()
        // Idling runs the posts queued during setup before any view is inspected.
        shadowOf(Looper.getMainLooper()).idle()
        started = shadowOf(main.application).apply { checkActivities(true) }
    }

    /**
     * A fixed 480×4000 layout gives a RecyclerView room to bind many rows; without a measure and
     * layout pass it binds none.
     */
    private fun <T : View> laidOut(view: T): T = view.apply {
        measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY))
        layout(0, 0, 480, 4000)
    }

    /**
     * Yields views lazily in pre-order, each view before its children.
     */
    private fun descendants(view: View): Sequence<View> = sequenceOf(view) +
        ((view as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { descendants(g.getChildAt(it)) } } ?: emptySequence())

    @Test
    fun aSystemCodeOnTheCodePageAddsItsSystem() {
        openMainScreen()
        // The map's system selector ends with its add row, which opens the system search screen.
        val selector = main.findViewById<View>(R.id.system_selector).findViewById<RecyclerView>(R.id.system_selector_recycler_view)
        // Waits until the last position has a bound holder; for example, with four items that is
        // position 3.
        AppGraph.waitFor { laidOut(selector).findViewHolderForAdapterPosition(selector.adapter!!.itemCount - 1) != null }
        // The first item whose view type is 1 is taken as the add row.
        val adder = (0 until selector.adapter!!.itemCount).first { selector.adapter!!.getItemViewType(it) == 1 }
        selector.findViewHolderForAdapterPosition(adder)!!.itemView.performClick()
        val search = Robolectric.buildActivity(SystemSearchActivity::class.java, ColdStart.nextStarted(Duration.ofSeconds(5))).setup().get()

        // Its second tab is the code page: the stand-in's private campus system answers its code.
        search.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        // Idling lets the selected tab's fragment attach; single() fails if there is not exactly
        // one SystemCodeFragment.
        shadowOf(Looper.getMainLooper()).idle()
        val page = search.supportFragmentManager.fragments.filterIsInstance<SystemCodeFragment>().single().requireView()
        page.findViewById<EditText>(R.id.system_edit_text).setText("campus42")
        val list = page.findViewById<RecyclerView>(R.id.system_adder_recycler_view)
        AppGraph.waitFor { ColdStart.visibleTexts(laidOut(list)).any { it.contains("Hillside Campus") } }

        // Its add button subscribes with the code; the system is then kept as the user's.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.adder_button_first).performClick()
        // A fresh SelectedSystemStore reads the stored ids each time, so the wait sees the id once
        // it has been saved.
        AppGraph.waitFor { SelectedSystemStore().systemIds.contains(2) }
        // After subscribing, the row's second button is expected to be visible.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.adder_button_second).visibility)
    }

    @Test
    fun hiddenRoutesFromTheDrawerListTheUsersHiddenRoutesAndASwitchShowsOneAgainOnTheServer() {
        // Signing in first provides the bearer token used by the PUT below.
        app.signIn("hidden@example.com")
        // The user hid line 201 before (the stand-in keeps it for them).
        OkHttpClient().newCall(Request.Builder().url(ApiConfig.baseUrl + "bus/networks/hides")
            .header("Authorization", "Bearer ${app.viaAuth.getToken()}")
            .put("""{"sln":[[1,11,201]]}""".toRequestBody("application/json".toMediaType())).build()).execute().close()
        // The main screen opens only after the hide exists on the server, so the list loads it.
        openMainScreen()
        main.findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(R.id.drawer_hidden_routes, 0)
        val screen = Robolectric.buildActivity(LanneRixListActivity::class.java, ColdStart.nextStarted(Duration.ofSeconds(10))).setup().get()
        // The first RecyclerView in pre-order is taken to be the list.
        val list = descendants(screen.window.decorView).filterIsInstance<RecyclerView>().first()
        // A bound CompoundButton means at least one row has loaded.
        AppGraph.waitFor { descendants(laidOut(list)).any { it is CompoundButton } }

        // The hidden line is listed with its switch off; switched on, the server no longer hides it.
        val toggle = descendants(list).filterIsInstance<CompoundButton>().first()
        assertEquals(false, toggle.isChecked)
        toggle.performClick()
        // The server's hides response must no longer contain id 201 once the switch is on.
        AppGraph.waitFor { !app.getAsUser("bus/networks/hides?limit=-1").contains("\"id\":201") }
    }

    companion object {
        private lateinit var backend: TransitBackend

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // Process clients are forgotten before the backend starts, so they are not reused from
            // an earlier class.
            AppGraph.forgetProcessClients()
            backend = ColdStart.startBackend()
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }
}
