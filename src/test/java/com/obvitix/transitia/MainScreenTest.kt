package com.obvitix.transitia

import android.app.Application
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import backend.TransitBackend
import com.google.android.material.tabs.TabLayout
import com.obvitix.transitia.fragment.MainMapSteps
import com.obvitix.transitia.fragment.MapFragment
import com.obvitix.transitia.model.`object`.data.SessionManager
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import sun.misc.Unsafe

/**
 * The main screen as a returning user reaches it (Splash, then MainActivity) and what hangs off it: its tab bar,
 * its dialog queue (the member page's login wall), the search tab, the map's shortcut bar.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelbeViaApp::class, shadows = [DeviceConnectivityManager::class])
class MainScreenTest {
    private var jvmPlatform: Any? = null
    private lateinit var main: ActivityController<MainActivity>

    @Before
    fun androidRetrofit() {
        ColdStart.checkDeclaredScreens()
        // Retrofit calls back on the main thread, as on Android (see MapFragmentTest).
        jvmPlatform = swapRetrofitPlatform(Class.forName("retrofit2.Platform\$Android")
            .getDeclaredConstructor().apply { isAccessible = true }.newInstance())
    }

    /** A returning user (who let the app use the location before) starts the app: Splash opens the main screen. */
    private fun openMainScreen() {
        ColdStart.locationAllowed()
        MainActivity.currentTabIndex = 0 // static: an earlier test's tab would outlive its screen
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext<Application>())
            .edit().putBoolean("tutorialFirstPresented2", true).commit()
        val started = ColdStart.launchSplash().started
        assertEquals(MainActivity::class.java.name, started?.component?.className)
        main = Robolectric.buildActivity(MainActivity::class.java, started).setup()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun closeMainScreen() {
        try {
            if (::main.isInitialized) main.pause().stop().destroy()
        } finally {
            swapRetrofitPlatform(jvmPlatform)
            ColdStart.forgetProcessSingletons()
        }
    }

    private fun swapRetrofitPlatform(platform: Any?): Any? {
        val field = Class.forName("retrofit2.Platform").getDeclaredField("PLATFORM")
        val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        return unsafe.getObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field))
            .also { unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), platform) }
    }

    private fun tab(tag: Int): Fragment? = main.get().supportFragmentManager.findFragmentByTag("Fragment$tag")

    @Test
    fun tabBarHoldsMapAndBookingTabs() {
        // The bar is for signed-in users (a signed-out start hides it).
        AppGraph(backend).signIn("tabs@example.com")
        openMainScreen()
        val activity = main.get()
        val bar = activity.findViewById<ViewGroup>(R.id.window_inset_layout).let { l ->
            (0 until l.childCount).map(l::getChildAt).filterIsInstance<TabLayout>().single() }
        val titles = (0 until bar.tabCount).map { bar.getTabAt(it)!!.text.toString() }
        assertEquals(listOf(activity.getString(R.string.tab_title_map), activity.getString(R.string.tab_title_account)), titles)
        AppGraph.waitFor { SessionManager.currentSystemId == 1 && tab(0)!!.isVisible }
        assertEquals(View.VISIBLE, bar.visibility)

        // The booking tab's touch goes through the booking check: system 1 here does not book, so the bar goes.
        val bookingTab = bar.getTabAt(1)!!.view
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            bookingTab.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, bar.visibility)
        assertTrue(tab(0)!!.isVisible)
        assertEquals(null, tab(3))
    }

    @Test
    fun noConnectionBannerWhileTheBackendAnswers() {
        openMainScreen()
        val banner = main.get().findViewById<View>(R.id.connection_warning_banner_view)
        // The device reports its network and the probed host (the stand-in) answers: the banner goes.
        AppGraph.waitFor { banner.visibility == View.GONE }
    }

    @Test
    fun addSystemLinkShowsItsDialogOnceTheMapIsReady() {
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext<Application>())
            .edit().putBoolean("tutorialFirstPresented2", true).commit()
        val link = android.content.Intent("addsystem", android.net.Uri.parse("co.belbevia://link?action=addsystem&alias=CAMPUS42"))
        Robolectric.buildActivity(Class.forName(ColdStart.SPLASH) as Class<android.app.Activity>, link).setup()
        val started = ColdStart.nextStarted(java.time.Duration.ofSeconds(20))
        assertEquals(MainActivity::class.java.name, started?.component?.className)
        main = Robolectric.buildActivity(MainActivity::class.java, started).setup()
        // The user stays on the main screen: the link's dialog comes once the map has its system.
        AppGraph.waitFor {
            (main.get().supportFragmentManager.findFragmentByTag("addSystemDialogTag") as? androidx.fragment.app.DialogFragment)
                ?.dialog?.isShowing == true
        }
        val dialog = main.get().supportFragmentManager.findFragmentByTag("addSystemDialogTag")!!.requireView()
        assertTrue(ColdStart.visibleTexts(dialog).any { it.contains("Hillside Campus") })
    }

    @Test
    fun memberPageLoginOpensTheDialogQueue() {
        openMainScreen()
        AppGraph.waitFor { tab(0)?.view?.findViewById<View>(R.id.menuButton) != null }
        tab(0)!!.requireView().findViewById<View>(R.id.menuButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val member = tab(2)!!
        assertTrue(member.isVisible)
        // The login wall is the last name the queue waited for: it shows at once, nothing queued before it.
        member.requireView().findViewById<View>(R.id.login_status_login_button).performClick()
        AppGraph.waitFor { main.get().supportFragmentManager.fragments.any { it is com.obvitix.transitia.fragment.auth.LoginRegisterFragment } }
        assertTrue(main.get().supportFragmentManager.fragments.none { it is app.dialog3.NewFeatureDialog })
    }

    /** An active intro offer of a fan product shows its plan offer once; a return to the main screen does not repeat it. */
    @Test
    fun anActiveIntroOfferShowsTheFanPlanOfferOnce() {
        val fan = data.getAsJsonObject("packages").getAsJsonArray("android")[0].asJsonObject
        fan.add("intro_offers", com.google.gson.JsonParser.parseString("""[{"is_act": true, "ofr_cde": "intro-1"}]"""))
        try {
            // A signed-in user who is no fan: the queue's fan sign-in slot passes, and the offer is for the user.
            AppGraph(backend).signIn("offer@example.com")
            openMainScreen()
            fun offers() = main.get().supportFragmentManager.fragments
                .filterIsInstance<com.obvitix.transitia.fragment.zalnolix.ZalnoLixNewPlanDialog>()
            AppGraph.waitFor { offers().any { it.dialog?.isShowing == true } }
            offers().single().dismiss()
            main.pause().stop().start().resume()
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6))
            assertTrue(offers().isEmpty())
        } finally {
            fan.remove("intro_offers")
        }
    }

    @Test
    fun shortcutBarListsTheModeShortcuts() {
        openMainScreen()
        fun shortcuts() = tab(0)?.view?.findViewById<ViewGroup>(R.id.shortcut_view)?.let { bar ->
            generateSequence(listOf<View>(bar)) { level -> level.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null } }
                .flatten().filterIsInstance<androidx.recyclerview.widget.RecyclerView>().firstOrNull()?.adapter?.itemCount }
        // The stand-in serves Bus and Ferry (its subsystem shortcut only on request).
        AppGraph.waitFor { shortcuts() == 2 }
    }

    @Test
    fun drawerRowsHaveTitlesAndHelpOpensTheHelpCenter() {
        openMainScreen()
        val activity = main.get()
        val started = shadowOf(activity.application)
        // The start opens nothing by itself: no screen once the map has its stops, no new-feature or plan dialog.
        AppGraph.waitFor { com.obvitix.transitia.model.`object`.data.TDataManager.getInstance().getNode(1, 11, 101) != null }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6))
        assertEquals(emptyList<Any>(), generateSequence { started.nextStartedActivity }.toList())
        assertTrue(activity.supportFragmentManager.fragments.none { it is androidx.fragment.app.DialogFragment })
        // Opening and closing the drawer starts nothing.
        val drawer = activity.findViewById<androidx.drawerlayout.widget.DrawerLayout>(R.id.adsFree_drawer_layout)
        // (laid out as in a device's window, where the drawer tells its listener when it has opened or closed)
        drawer.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        drawer.layout(0, 0, 1080, 1920)
        drawer.openDrawer(androidx.core.view.GravityCompat.START, false)
        assertTrue(drawer.isDrawerOpen(androidx.core.view.GravityCompat.START))
        drawer.closeDrawer(androidx.core.view.GravityCompat.START, false)
        assertEquals(null, ColdStart.nextStarted(java.time.Duration.ofSeconds(3)))
        val menu = activity.findViewById<com.google.android.material.navigation.NavigationView>(R.id.navigation_view).menu
        assertTrue((0 until menu.size()).all { !menu.getItem(it).title.isNullOrBlank() })
        menu.performIdentifierAction(R.id.drawer_help, 0)
        val help = ColdStart.nextStarted(java.time.Duration.ofSeconds(10))
        assertEquals(app.support.IntentFactory.getOpenHelpCenterIntent(activity).component, help?.component)
    }

    @Test
    fun aFeatureTheBackendDisablesShowsItsDialogFromTheDrawer() {
        AppGraph(backend).signIn("faq@example.com")
        openMainScreen()
        val activity = main.get()
        activity.findViewById<com.google.android.material.navigation.NavigationView>(R.id.navigation_view).menu
            .performIdentifierAction(R.id.drawer_faq, 0)
        fun shown() = activity.supportFragmentManager.fragments.filterIsInstance<app.dialog3.AlertBuilderDialogFragment>()
            .firstOrNull { it.dialog?.isShowing == true }
        AppGraph.waitFor { shown() != null }
        val texts = ColdStart.visibleTexts(shown()!!.dialog!!.window!!.decorView)
        assertTrue(texts.toString(), activity.getString(R.string.feature_disabled_title) in texts)
        // The rule holds the FAQ back: its page does not open.
        assertEquals(null, shadowOf(activity.application).nextStartedActivity)
    }

    @Test
    fun systemSearchListsAMatchAndOpensItOnTheMap() {
        openMainScreen()
        val activity = main.get()
        fun selector() = tab(0)?.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.system_selector_recycler_view)
        // The selector's row ends with the adder, after the systems.
        fun adder() = selector()?.let { rv -> (0 until (rv.adapter?.itemCount ?: 0)).firstOrNull { rv.adapter!!.getItemViewType(it) == 1 }
            ?.let { rv.findViewHolderForAdapterPosition(it)?.itemView } }
        // The toolbar's system icon opens the selector sheet.
        AppGraph.waitFor { tab(0)?.view?.findViewById<View>(R.id.leftIcon)?.hasOnClickListeners() == true }
        tab(0)!!.requireView().findViewById<View>(R.id.leftIcon).performClick()
        AppGraph.waitFor { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); adder() != null }
        adder()!!.performClick()
        val opened = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SystemSearchActivity::class.java.name, opened.intent.component?.className)
        val page = Robolectric.buildActivity(SystemSearchActivity::class.java, opened.intent).setup()
        fun rows() = page.get().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.system_adder_recycler_view)
        AppGraph.waitFor { page.get().findViewById<android.widget.EditText>(R.id.system_edit_text) != null }
        fun riverside() = rows()?.let { rv -> (0 until rv.childCount).map(rv::getChildAt)
            .firstOrNull { "Riverside City Bus" in ColdStart.visibleTexts(it) } }
        val none = page.get().getString(R.string.emptyListMessage)
        fun search(text: String, found: () -> Boolean) {
            page.get().findViewById<android.widget.EditText>(R.id.system_edit_text).setText(text)
            AppGraph.waitFor { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); found() }
        }
        // No system matches "Lake"; "River" lists the user's system as a row.
        search("Lake") { riverside() == null && none in ColdStart.visibleTexts(page.get().window.decorView) }
        search("River") { riverside() != null && none !in ColdStart.visibleTexts(page.get().window.decorView) }
        // The user's own system is added already: its row offers to open it, which hands it back to the map.
        val open = riverside()!!.findViewById<View>(R.id.adder_button_second)
        assertEquals(View.VISIBLE, open.visibility)
        open.performClick()
        val result = shadowOf(page.get())
        assertEquals(android.app.Activity.RESULT_OK, result.resultCode)
        assertEquals(1, result.resultIntent.getIntExtra("system_id", -1))
        assertTrue(page.get().isFinishing)
        page.pause().stop().destroy()
        shadowOf(activity).receiveResult(opened.intent, result.resultCode, result.resultIntent)
        AppGraph.waitFor { SessionManager.currentSystemId == 1 }
    }

    /** A system's option button in the map's system selector shows the system's option sheet. */
    @Test
    fun aSystemsOptionButtonInTheSelectorShowsItsOptionSheet() {
        // The user joined the campus system with its code before (the selector lists it beside the default system).
        val user = AppGraph(backend).apply { signIn("options@example.com") }
        user.postAsUser("bus/infra/login", """{"id": "CAMPUS42"}""")
        app.data.store.SelectedSystemStore().saveSystem(2, "CAMPUS42", false)
        openMainScreen()
        fun selector() = tab(0)?.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.system_selector_recycler_view)
        fun campus() = selector()?.let { rv -> (0 until rv.childCount).map(rv::getChildAt)
            .firstOrNull { "Hillside Campus Shuttle" in ColdStart.visibleTexts(it) } }
        // The toolbar's system icon opens the selector sheet.
        AppGraph.waitFor { tab(0)?.view?.findViewById<View>(R.id.leftIcon)?.hasOnClickListeners() == true }
        tab(0)!!.requireView().findViewById<View>(R.id.leftIcon).performClick()
        AppGraph.waitFor { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); campus() != null }
        // The system's option button opens its option sheet, with its two options shown.
        campus()!!.findViewById<View>(R.id.system_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertTrue(sheet is com.google.android.material.bottomsheet.BottomSheetDialog && sheet.isShowing)
        for (option in listOf(R.id.option_one_text, R.id.option_two_text))
            assertEquals(View.VISIBLE, sheet.window!!.decorView.findViewById<View>(option).visibility)
    }

    /** The map's search icon opens the stops page: a name no stop has says so; a stop found and picked is the map's stop, with its sheet. */
    @Test
    fun aStopFoundInTheSearchTabIsSelectedOnTheMap() {
        openMainScreen()
        val activity = main.get()
        MainMapSteps.openMainMap("Central Station", main)
        val header = activity.findViewById<android.widget.TextView>(R.id.node_info_title)
        tab(0)!!.requireView().findViewById<View>(R.id.rightIcon).performClick()
        val search = tab(1) as com.obvitix.transitia.fragment.SearchFragment
        fun page() = search.childFragmentManager.fragments.filterIsInstance<com.obvitix.transitia.fragment.SearchNodeFragment>().firstOrNull()
        assertTrue(MainMapSteps.waitUntil { page()?.isResumed == true })
        search.getSearchField().setText("Zzyzx")
        val none = activity.getString(R.string.emptyMessage)
        assertTrue(MainMapSteps.waitUntil { none in ColdStart.visibleTexts(page()!!.requireView()) })
        search.getSearchField().setText("Market")
        val list = page()!!.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        fun row() = MainMapSteps.rows(list).let { (0 until list.childCount).map(list::getChildAt).firstOrNull { "Market Square" in ColdStart.visibleTexts(it) } }
        // (the list in place of the message)
        val loading = activity.getString(R.string.loadingMessage)
        assertTrue(MainMapSteps.waitUntil { row() != null && ColdStart.visibleTexts(page()!!.requireView()).none { it == none || it == loading } })
        row()!!.performClick()
        // (the sheet lists its routes: Crosstown does not serve Central Station)
        assertTrue(MainMapSteps.waitUntil { tab(0)!!.isVisible && header.text.toString() == "Market Square" &&
            "Crosstown" in ColdStart.visibleTexts(tab(0)!!.requireView()) })
    }

    companion object {
        private lateinit var backend: TransitBackend
        private lateinit var data: com.google.gson.JsonObject

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            AppGraph.forgetProcessClients()
            // System 1 does not book (no booking bit in sys_flag).
            data = ColdStart.backendData()
            data.getAsJsonArray("systems")[0].asJsonObject.apply { addProperty("sys_flag", get("sys_flag").asInt and 0x80.inv()) }
            // A rule that turns the FAQ off until a newer version (this is 479).
            data.getAsJsonArray("feature_updates").add(com.google.gson.JsonParser.parseString(
                """{"os": 2, "feature_id": 21, "feature_name": "faq", "app_version": 500, "min_sdk_version": 21, "priority": 4}"""))
            backend = ColdStart.startBackend(data)
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }
}
