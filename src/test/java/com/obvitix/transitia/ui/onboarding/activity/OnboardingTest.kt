package com.obvitix.transitia.ui.onboarding.activity

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import app.support.LocaleUtils
import app.language.Language
import backend.TransitBackend
import com.obvitix.transitia.BelbeViaApp
import com.obvitix.transitia.ColdStart
import com.obvitix.transitia.R
import com.obvitix.transitia.model.preference.AdSizeFactory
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
