package viewmodel

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.TransitBackend
import com.obvitix.transitia.AppGraph
import com.obvitix.transitia.AppGraph.Companion.waitFor
import com.obvitix.transitia.BelbeViaApp
import com.obvitix.transitia.ColdStart
import com.obvitix.transitia.DeviceConnectivityManager
import com.obvitix.transitia.MainActivity
import com.obvitix.transitia.ui.survey.activity.SurveyActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sun.misc.Unsafe
import java.time.Duration

/** J24 from the main screen: the backend's open survey shows as a banner over the map, and its action opens the survey. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelbeViaApp::class, shadows = [DeviceConnectivityManager::class])
class SurveyBannerTest {
    private var jvmPlatform: Any? = null

    @After
    fun tearDown() {
        swapRetrofitPlatform(jvmPlatform)
        ColdStart.forgetProcessSingletons()
    }

    @Test
    fun theOpenSurveyShowsAsABannerThatOpensTheSurvey() {
        ColdStart.checkDeclaredScreens()
        // Retrofit calls back on the main thread, as on Android (see MapFragmentTest).
        jvmPlatform = swapRetrofitPlatform(Class.forName("retrofit2.Platform\$Android")
            .getDeclaredConstructor().apply { isAccessible = true }.newInstance())
        val app = AppGraph(backend)
        waitFor { app.viaAuth.getToken2() != null }
        app.signIn("ann@example.com")
        MainActivity.currentTabIndex = 0 // static: an earlier test's tab would outlive its screen
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        // Step by step: the banner is up for a few seconds of the looper's clock, which making the screen visible runs on.
        controller.create().start().postCreate(null).resume().visible().topActivityResumed(true)
        val main = controller.get()

        // The banner slides in over the main screen once the open surveys of its systems are loaded.
        val banner = until { find(main.window.decorView) { it is TextView && it.text.toString() == "Rider satisfaction" } }
        val action = main.getString(com.obvitix.transitia.StringIds.surveyBannerAction)
        find(banner.rootView) { it is TextView && it.text.toString() == action }!!.performClick()
        var started: Intent? = null
        until { generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.component?.className == SurveyActivity::class.java.name }?.also { started = it } }
        val survey = Robolectric.buildActivity(SurveyActivity::class.java, started).setup().get()
        until { find(survey.window.decorView) { it is TextView && it.text.toString() == "How often do you ride?" } }
        // The survey opens on its first question with its choices.
        assertTrue(ColdStart.visibleTexts(survey.window.decorView).containsAll(listOf("Every day", "Every week", "Rarely")))
    }

    /** Runs the main looper (its clock too: the banner animates) until [found] gives a view. */
    private fun <T> until(found: () -> T?): T {
        repeat(300) {
            found()?.let { return it }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        return found() ?: throw AssertionError("not reached in time")
    }

    private fun find(v: View, test: (View) -> Boolean): View? {
        if (test(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), test)?.let { return it }
        return null
    }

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
