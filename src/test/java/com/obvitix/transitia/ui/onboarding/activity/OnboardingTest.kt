package com.obvitix.transitia.ui.onboarding.activity

import android.os.Looper
import android.view.MotionEvent
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import app.support.LocaleUtils
import app.language.Language
import backend.TransitBackend
import com.obvitix.transitia.AppGraph
import com.obvitix.transitia.BelbeViaApp
import com.obvitix.transitia.ColdStart
import com.obvitix.transitia.R
import com.obvitix.transitia.model.preference.AdSizeFactory
import com.obvitix.transitia.MainActivity
import com.obvitix.transitia.model.preference.OnboardingPreferences
import com.obvitix.transitia.ui.onboarding.fragment.FourthOnboardingFragment
import com.obvitix.transitia.ui.onboarding.fragment.PdpaConsentWall
import com.obvitix.transitia.ui.onboarding.fragment.SecondOnboardingFragment
import com.obvitix.transitia.ui.onboarding.fragment.ThirdOnboardingFragment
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

/**
 * First-run onboarding as the app builds it (BelbeViaApp's component): the language page, the
 * pages after it, and the end of onboarding, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelbeViaApp::class)
class OnboardingTest {

    @After
    fun tearDown() {
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
        ColdStart.forgetProcessSingletons()
    }

    private fun waitFor(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(5)
        }
        assertTrue(condition())
    }

    private fun navHost(activity: OnboardingActivity) = activity.supportFragmentManager.fragments.first() as NavHostFragment

    private fun destination(activity: OnboardingActivity): Int? = navHost(activity).navController.currentDestination?.id

    /** The view of the page on show. */
    private fun page(activity: OnboardingActivity) = navHost(activity).childFragmentManager.primaryNavigationFragment!!.requireView()

    @Test
    fun pickedLanguageBecomesTheUsersLanguageAndThePagesLeadOn() {
        val controller = Robolectric.buildActivity(OnboardingActivity::class.java).setup()
        assertEquals(R.id.firstOnboardingFragment, destination(controller.get()))

        page(controller.get()).findViewById<TextView>(R.id.firstOnboardingFifthButton).performClick() // Thai
        // The system recreates the screen in the new app language.
        controller.recreate()
        waitFor { destination(controller.get()) == R.id.secondOnboardingFragment }
        // The app is on its anonymous start-up account: the language is the app's, kept locally (LanguageSyncUseCase).
        assertEquals(Language.THAI, LocaleUtils.getAppLocale(null))
        assertEquals(1, AdSizeFactory(ApplicationProvider.getApplicationContext()).languageSource)

        page(controller.get()).findViewById<TextView>(R.id.onboarding_second_button).performClick()
        waitFor { destination(controller.get()) == R.id.thirdOnboardingFragment }
        // Once the third page is on show (the second page has a button of the same id), its button
        // leads the anonymous user on to the next step.
        waitFor { navHost(controller.get()).childFragmentManager.primaryNavigationFragment is ThirdOnboardingFragment }
        assertEquals(controller.get().getString(R.string.onboardingNext),
            page(controller.get()).findViewById<TextView>(R.id.onboarding_second_button).text.toString())
    }

    @Test
    fun aLanguageButtonWhosePressIsCancelledSpringsBack() {
        val controller = Robolectric.buildActivity(OnboardingActivity::class.java).setup()
        val button = page(controller.get()).findViewById<TextView>(R.id.firstOnboardingSecondButton)

        // The press shrinks the button; a scroll that takes the gesture over cancels it.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
        assertEquals(0.96f, button.scaleX, 0.001f)
        button.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_CANCEL, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))

        assertEquals(1f, button.scaleX, 0.001f)
        assertEquals(1f, button.scaleY, 0.001f)
        assertEquals(R.id.firstOnboardingFragment, destination(controller.get()))
    }

    @Test
    fun aFirstRunGoesThroughEveryPageToTheMainScreen() {
        val started = ColdStart.launchSplash().started!!
        assertEquals(OnboardingActivity::class.java.name, started.component?.className)
        val controller = Robolectric.buildActivity(OnboardingActivity::class.java, started).setup()

        // Page 1 names each language in its own words; the user keeps English.
        val languages = listOf(R.id.firstOnboardingFirstButton, R.id.firstOnboardingSecondButton,
            R.id.firstOnboardingThirdButton, R.id.firstOnboardingFourthButton, R.id.firstOnboardingFifthButton)
        assertEquals(listOf("English", "日本語", "ພາສາລາວ", "Bahasa Melayu", "ภาษาไทย"),
            languages.map { page(controller.get()).findViewById<TextView>(it).text.toString() })
        page(controller.get()).findViewById<TextView>(R.id.firstOnboardingFirstButton).performClick()
        waitFor { navHost(controller.get()).childFragmentManager.primaryNavigationFragment is SecondOnboardingFragment }
        page(controller.get()).findViewById<TextView>(R.id.onboarding_second_button).performClick()
        waitFor { navHost(controller.get()).childFragmentManager.primaryNavigationFragment is ThirdOnboardingFragment }
        page(controller.get()).findViewById<TextView>(R.id.onboarding_second_button).performClick()

        // The last page offers a login; the anonymous user goes on without one.
        waitFor { navHost(controller.get()).childFragmentManager.primaryNavigationFragment is FourthOnboardingFragment }
        val notNow = page(controller.get()).findViewById<TextView>(R.id.fourthOnboardingThirdButton)
        assertEquals("Not now", notNow.text.toString())
        notNow.performClick()
        assertEquals(MainActivity::class.java.name, ColdStart.nextStarted(java.time.Duration.ofSeconds(10))?.component?.className)
        assertTrue(OnboardingPreferences(ApplicationProvider.getApplicationContext()).isObdAlreadyPresented)
    }

    @Test
    fun aSignedInUserWithoutConsentConsentsOnTheWallAndReachesTheMainScreen() {
        // The user signed in on this device but has not given the PDPA consent yet (a new account).
        val graph = AppGraph(backend!!)
        graph.signIn("consent@example.com")
        val started = ColdStart.launchSplash().started!!
        assertEquals(OnboardingActivity::class.java.name, started.component?.className)
        val controller = Robolectric.buildActivity(OnboardingActivity::class.java, started).setup()

        page(controller.get()).findViewById<TextView>(R.id.firstOnboardingFirstButton).performClick() // English
        waitFor { navHost(controller.get()).childFragmentManager.primaryNavigationFragment is SecondOnboardingFragment }
        page(controller.get()).findViewById<TextView>(R.id.onboarding_second_button).performClick()
        waitFor { navHost(controller.get()).childFragmentManager.primaryNavigationFragment is ThirdOnboardingFragment }
        // Once the signed-in user is loaded, the third page leads a user without consent on ("Next", not "Start").
        waitFor { page(controller.get()).findViewById<TextView>(R.id.onboarding_second_button).text.toString() ==
            controller.get().getString(R.string.onboardingNext) }
        page(controller.get()).findViewById<TextView>(R.id.onboarding_second_button).performClick()
        waitFor { navHost(controller.get()).childFragmentManager.primaryNavigationFragment is FourthOnboardingFragment }
        page(controller.get()).findViewById<TextView>(R.id.fourthOnboardingThirdButton).performClick()

        // The consent wall comes up and offers its consent button.
        fun wall() = controller.get().supportFragmentManager.fragments.filterIsInstance<PdpaConsentWall>().firstOrNull()
        waitFor { wall()?.dialog?.isShowing == true }
        val ok = controller.get().getString(R.string.defaultPositiveButton)
        assertTrue(ok in ColdStart.visibleTexts(wall()!!.requireView()))
        wall()!!.binding!!.tertiaryButton.let { button ->
            assertEquals(ok, button.text.toString())
            button.performClick()
        }
        assertEquals(MainActivity::class.java.name, ColdStart.nextStarted(java.time.Duration.ofSeconds(10))?.component?.className)
        // The signed-in account (kept in the process-wide database and auth client) ends with the test.
        graph.release()
    }

    companion object {
        private var backend: TransitBackend? = null

        /** The backend turns onboarding on (its feature rule), as for a first run that shows it. */
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            val data = ColdStart.backendData()
            data.getAsJsonArray("feature_updates").add(com.google.gson.JsonParser.parseString(
                """{"os": 2, "feature_id": 30, "feature_name": "onboarding", "app_version": 9999, "min_sdk_version": 21,
                   "max_sdk_version": null, "priority": 9, "mod_at": "2026-11-01T00:00:00Z"}"""))
            backend = ColdStart.startBackend(data)
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            backend?.stop()
        }
    }
}
