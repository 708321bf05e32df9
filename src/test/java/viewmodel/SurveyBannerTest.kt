package viewmodel

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import announcement.banner.SurveyAnnouncer
import app.theme.ResourceHolder
import backend.TransitBackend
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.obvitix.transitia.AppGraph
import com.obvitix.transitia.AppGraph.Companion.waitFor
import com.obvitix.transitia.BelbeViaApp
import com.obvitix.transitia.ColdStart
import com.obvitix.transitia.DeviceConnectivityManager
import com.obvitix.transitia.MainActivity
import com.obvitix.transitia.R
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.model.`object`.data.SessionManager
import com.obvitix.transitia.model.`object`.survey.SurveyResponse
import com.obvitix.transitia.ui.survey.activity.SurveyActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import sun.misc.Unsafe
import java.time.Duration

/**
 * Surveys from the main screen: the backend's open survey shows as a banner, its action opens the survey, whose questions
 * are answered on its screen and sent; the backend keeps the answers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelbeViaApp::class, shadows = [DeviceConnectivityManager::class])
class SurveyBannerTest {
    private var jvmPlatform: Any? = null

    @After
    fun tearDown() {
        jvmPlatform?.let { swapRetrofitPlatform(it) }
        ColdStart.forgetProcessSingletons()
    }

    @Test
    fun theOpenSurveyShowsOnTheMainScreenIsAnsweredAndReachesTheBackend() {
        ColdStart.checkDeclaredScreens()
        // Retrofit calls back on the main thread, as on Android (see MapFragmentTest).
        jvmPlatform = swapRetrofitPlatform(Class.forName("retrofit2.Platform\$Android")
            .getDeclaredConstructor().apply { isAccessible = true }.newInstance())
        val app = AppGraph(backend)
        waitFor { app.viaAuth.getToken() != null }
        app.signIn("ann@example.com")
        // Riverside City Bus (sv-1's system) is chosen before the main screen loads the surveys of its systems.
        SessionManager.currentSystemId = 1
        waitFor { 1 in SessionManager.currentAnnouncementSystemIdsFlow.value }
        MainActivity.currentTabIndex = 0 // static: an earlier test's tab would outlive its screen
        // By default each frame asked for moves the looper's clock on by a frame's time: while the map animates (its
        // vehicle markers glide 4 s to each new position) one idle() runs the clock as far as the machine draws frames
        // in the time the requests take, and the banner's display time (5 s from the end of its slide-in) ran out
        // before it was looked for, or not, by the machine's load. Paused, the clock moves only as the test moves it,
        // a frame at a time (until), and the banner is seen in its first frames.
        ShadowChoreographer.setPaused(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // The banner comes once the open surveys of the chosen system are loaded.
        until { find(main.window.decorView) { it is TextView && it.text.toString() == "Rider satisfaction" } != null }
        click(main.window.decorView, main.getString(StringIds.surveyBannerAction))
        var started: Intent? = null
        until {
            started = generateSequence { shadowOf(main).nextStartedActivity }
                .firstOrNull { it.component?.className == SurveyActivity::class.java.name } ?: started
            started != null
        }
        val screen = Robolectric.buildActivity(SurveyActivity::class.java, started).setup().get().window.decorView
        until { ColdStart.visibleTexts(screen).containsAll(listOf("How often do you ride?", "Every day", "Every week", "Rarely")) }

        // The first question needs an answer: its forward button is off until a choice is made.
        val forward = screen.findViewById<TextView>(R.id.survey_third_button)
        assertFalse(forward.isEnabled)
        click(screen, "Every week")
        assertTrue(forward.isEnabled)
        forward.performClick()
        // The page slides to the second question once the server has the first answer.
        until { forward.text.toString() == "Send" }
        (find(screen) { it is EditText && it.isShown } as EditText).setText("Earlier buses")
        forward.performClick()
        until { ColdStart.visibleTexts(screen).containsAll(listOf("Thank you for your answers!", "Done")) }

        // The backend keeps both answers and takes the survey as complete.
        val progress = surveyProgress("ann@example.com").getValue("sv-1")
        assertTrue(progress.get("is_complete").asBoolean)
        assertEquals(mapOf("q1" to "[\"weekly\"]", "q2" to "[\"Earlier buses\"]"),
            progress.getAsJsonArray("answers").associate { it.asJsonObject["sqq_id"].asString to it.asJsonObject["answers"].toString() })
    }

    @Test
    fun aBannerTakenAwayWithoutItsActionIsReportedDismissedNotAccepted() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ResourceHolder.getThemeOrInit(activity)
        val announcer = SurveyAnnouncer.getInstance().apply { reset() }
        val told = mutableListOf<String>()
        announcer.enqueueSurveys(activity, listOf(SurveyResponse(surveyId = "sv-9", surveyName = "Station cleanliness")), null,
            object : SurveyAnnouncer.AnnouncementListener {
                override fun onAccepted(surveyResponse: SurveyResponse) { told += "accepted" }
                override fun onDismissed(response: SurveyResponse) { told += "dismissed" }
                override fun onQueueEmpty() {}
            })
        until { announcer.getShownSurvey() != null }
        val banner = announcer.getBanner()!!
        // As signing out clears the queue.
        announcer.reset()
        until { !banner.isPaused }
        assertEquals(listOf("dismissed"), told)
    }

    /** The server's record of the user's survey answers (it answers no request for them). */
    @Suppress("UNCHECKED_CAST")
    private fun surveyProgress(account: String): Map<String, JsonObject> {
        val users = TransitBackend::class.java.getDeclaredField("usersByAccount").apply { isAccessible = true }.get(backend) as Map<String, Any>
        val user = users.getValue(account)
        return user.javaClass.getDeclaredField("surveyProgress").apply { isAccessible = true }.get(user) as Map<String, JsonObject>
    }

    /** Waits for [reached], moving the looper's clock on by a frame at a time. */
    private fun until(reached: () -> Boolean) = waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); reached() }

    private fun click(root: View, text: String) {
        (find(root) { it is TextView && it.text.toString() == text } ?: throw AssertionError("no \"$text\"")).performClick()
        shadowOf(Looper.getMainLooper()).idle()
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

        /**
         * BelbeViaApp's component takes the base URL when the application starts: the backend runs before it. Its
         * systems have no announcements: MainActivity.showSurveyIfNeeded drops the surveys while the map shows one, and
         * whether they came before, during or after the chosen system's announcements was a race.
         */
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            AppGraph.forgetProcessClients()
            backend = ColdStart.startBackend(ColdStart.backendData().apply { add("announcements", JsonArray()) })
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }
}
