package com.obvitix.transitia.repository

import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.material.navigation.NavigationView
import backend.TransitBackend
import com.obvitix.transitia.AppGraph
import com.obvitix.transitia.AppGraph.Companion.waitFor
import com.obvitix.transitia.BelbeViaApp
import com.obvitix.transitia.ColdStart
import com.obvitix.transitia.DeviceConnectivityManager
import com.obvitix.transitia.MainActivity
import com.obvitix.transitia.R
import com.obvitix.transitia.ui.helpcenter.activity.HelpCenterActivity
import com.obvitix.transitia.ui.helpcenter.fragment.HelpCenterContentFragment
import com.obvitix.transitia.ui.helpcenter.fragment.HelpCenterFeedbackFragment
import com.obvitix.transitia.ui.helpcenter.fragment.HelpCenterSearchFragment
import com.obvitix.transitia.ui.helpcenter.fragment.HelpCenterSubFragment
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
import org.robolectric.shadows.ShadowToast
import sun.misc.Unsafe
import java.time.Duration

/**
 * Help from the main screen's drawer: the help center lists the system's categories, a category its topics, a
 * search finds a topic, a topic shows its text, is rated (the vote reaches the server) and its feedback form sends
 * the topic to the email chooser.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelbeViaApp::class, shadows = [DeviceConnectivityManager::class])
class HelpCenterTest {
    private lateinit var app: AppGraph
    private var jvmPlatform: Any? = null

    @Before
    fun setUp() {
        ColdStart.checkDeclaredScreens()
        // Retrofit calls back on the main thread, as on Android (see MapFragmentTest).
        jvmPlatform = swapRetrofitPlatform(Class.forName("retrofit2.Platform\$Android")
            .getDeclaredConstructor().apply { isAccessible = true }.newInstance())
        app = AppGraph(backend)
        waitFor { app.viaAuth.getToken() != null }
    }

    @After
    fun tearDown() {
        swapRetrofitPlatform(jvmPlatform)
        app.release()
        ColdStart.forgetProcessSingletons()
    }

    @Test
    fun browseSearchRateAndSendFeedbackOnATopic() {
        app.signIn("ann@example.com")
        val application = ApplicationProvider.getApplicationContext<Application>()
        // A mail app is installed.
        shadowOf(application.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail.app"; name = "mail.app.Compose" } })
        // and the system's app chooser.
        val chooserScreen = android.content.ComponentName("android", "com.android.internal.app.ChooserActivity")
        shadowOf(application.packageManager).addActivityIfNotPresent(chooserScreen)
        shadowOf(application.packageManager).addIntentFilterForActivity(chooserScreen,
            android.content.IntentFilter(Intent.ACTION_CHOOSER).apply { addCategory(Intent.CATEGORY_DEFAULT) })

        MainActivity.currentTabIndex = 0 // static: an earlier test's tab would outlive its screen
        ColdStart.locationAllowed()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // The map shows its system's stops, then the drawer's Help is tapped.
        var map: GoogleMap? = null
        main.supportFragmentManager.findFragmentByTag("Fragment0")!!.childFragmentManager.fragments
            .filterIsInstance<SupportMapFragment>().single().getMapAsync { map = it }
        waitFor { map?.markers?.isNotEmpty() == true }
        main.findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(R.id.drawer_help, 0)
        // After the feature's update check (a request to the server).
        var started: Intent? = null
        waitFor { started = started ?: shadowOf(main).nextStartedActivity; started != null }
        assertEquals(HelpCenterActivity::class.java.name, started!!.component?.className)
        val help = Robolectric.buildActivity(HelpCenterActivity::class.java, started).setup().get()
        val screen = help.window.decorView

        // The app-wide category and the chosen system's.
        waitFor { listOf("Using the app", "Riverside City Bus").all { it in ColdStart.visibleTexts(screen) } }

        // A search over all categories.
        clickText(screen, help.getString(R.string.help_center_search))
        waitFor { shown(help) is HelpCenterSearchFragment }
        type(screen, "refund")
        waitFor { "Can I get a refund for a ticket?" in ColdStart.visibleTexts(screen) }
        help.onBackPressedDispatcher.onBackPressed()
        idle()

        // A category, its sub-category's topic and the topic's text.
        clickText(screen, "Riverside City Bus")
        waitFor { shown(help) is HelpCenterSubFragment && "Can I get a refund for a ticket?" in ColdStart.visibleTexts(screen) }
        assertTrue("Tickets" in ColdStart.visibleTexts(screen))
        clickText(screen, "Can I get a refund for a ticket?")
        waitFor { shown(help) is HelpCenterContentFragment && ColdStart.visibleTexts(screen).any { it.contains("full refund") } }

        // It helped: the vote reaches the server and, once it is taken, the question gives way to the thanks.
        clickText(screen, help.getString(R.string.help_center_helpful))
        waitFor { votes()["ticket-refund"] == 100 && ShadowToast.getTextOfLatestToast() != null }
        assertEquals(help.getString(R.string.help_center_thanks), ShadowToast.getTextOfLatestToast())
        assertTrue(help.getString(R.string.help_center_helpful) !in ColdStart.visibleTexts(screen))

        // The topic's feedback: its form, the details typed and sent to the email chooser.
        clickText(screen, "Contact the operator")
        waitFor { shown(help) is HelpCenterFeedbackFragment }
        val form = shown(help)!!.requireView()
        // The current system is chosen already: the detail alone is typed.
        val systems = find(form) { it is io.belbevia.viaui.view.textfield.DropdownTextForm }!!
        waitFor { "Riverside City Bus" in ColdStart.visibleTexts(systems) }
        type(find(form) { it is io.belbevia.viaui.view.textfield.MultilineTextForm }!!, "My refund has not arrived")
        clickText(form, help.getString(R.string.help_center_submit))
        val chooser = ColdStart.nextStarted(Duration.ofSeconds(10))!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val body = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(body, body.lines().containsAll(listOf("Topic: Can I get a refund for a ticket?",
            "Detail: My refund has not arrived", "Transportation system: Riverside City Bus")))
    }

    @Test
    fun aVoteTheServerRefusesBringsNoThanks() {
        // A help link, as the link handler forwards it, to a topic the server no longer has.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("co.belbevia://link/help_center?system=1&category=gone&topic=gone"))
        val help = Robolectric.buildActivity(HelpCenterActivity::class.java, link).setup().get()
        waitFor { shown(help) is HelpCenterContentFragment }
        clickText(help.window.decorView, help.getString(R.string.help_center_helpful))
        waitFor { "POST /bus/helpcenter/topic/satisfaction" in backend.requests }
        idle()
        assertTrue(ShadowToast.getTextOfLatestToast() != help.getString(R.string.help_center_thanks))
        assertTrue(help.getString(R.string.help_center_helpful) in ColdStart.visibleTexts(help.window.decorView))
    }

    /** The server's record of the user's topic votes (it answers no request for them). */
    @Suppress("UNCHECKED_CAST")
    private fun votes(): Map<String, Int> {
        val users = TransitBackend::class.java.getDeclaredField("usersByAccount").apply { isAccessible = true }.get(backend) as Map<String, Any>
        val user = users.getValue("ann@example.com")
        return user.javaClass.getDeclaredField("topicVotes").apply { isAccessible = true }.get(user) as Map<String, Int>
    }

    private fun shown(activity: FragmentActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
            .childFragmentManager.primaryNavigationFragment

    private fun clickText(root: View, text: String) {
        val view = find(root) { it is TextView && it.text.toString() == text && it.isShown }
            ?: throw AssertionError("no visible \"$text\" in ${ColdStart.visibleTexts(root)}")
        // A list row takes the click on its own view.
        generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        idle()
    }

    /** Types [text] into the first shown text field under [root], as the keyboard would. */
    private fun type(root: View, text: String) {
        (find(root) { it is EditText && it.isShown } as EditText).setText(text)
        idle()
    }

    private fun find(v: View, test: (View) -> Boolean): View? {
        if (test(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), test)?.let { return it }
        return null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun swapRetrofitPlatform(platform: Any?): Any? {
        val field = Class.forName("retrofit2.Platform").getDeclaredField("PLATFORM")
        val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        return unsafe.getObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field))
            .also { unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), platform) }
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
