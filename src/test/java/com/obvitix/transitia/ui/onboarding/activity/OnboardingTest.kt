package com.obvitix.transitia.ui.onboarding.activity

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.navigation.fragment.NavHostFragment
import app.language.Language
import app.network.ApiConfig
import app.network.UserApi
import app.support.LocaleUtils
import backend.TransitBackend
import com.google.gson.GsonBuilder
import com.obvitix.transitia.BelbeViaApp
import com.obvitix.transitia.ColdStart
import com.obvitix.transitia.R
import com.obvitix.transitia.model.`object`.LocalDateJsonAdapter
import com.obvitix.transitia.model.`object`.user.UserDTO
import com.obvitix.transitia.ui.onboarding.fragment.ThirdOnboardingFragment
import io.belbevia.viaauth.AuthInterceptors
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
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
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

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

    private fun <T> await(block: suspend () -> T): T {
        @Suppress("OPT_IN_USAGE")
        val deferred = GlobalScope.async(Dispatchers.IO) { block() }
        waitFor { deferred.isCompleted }
        return runBlocking { deferred.await() }
    }

    private fun waitFor(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(5)
        }
        assertTrue(condition())
    }

    /** The profile of the account the app is signed in as (the device's anonymous one), read with the app's own session. */
    private fun appUserOnServer(): UserDTO {
        val retrofit = Retrofit.Builder()
            .baseUrl(ApiConfig.baseUrl)
            .client(AuthInterceptors.createDefault())
            .addConverterFactory(GsonConverterFactory.create(
                GsonBuilder().registerTypeHierarchyAdapter(LocalDate::class.java, LocalDateJsonAdapter()).create()))
            .build()
        return await { retrofit.create(UserApi::class.java).getUser().execute().body()!! }
    }

    private fun navHost(activity: OnboardingActivity) = activity.supportFragmentManager.fragments.first() as NavHostFragment

    private fun destination(activity: OnboardingActivity): Int? = navHost(activity).navController.currentDestination?.id

    /** The view of the page on show. */
    private fun page(activity: OnboardingActivity) = navHost(activity).childFragmentManager.primaryNavigationFragment!!.requireView()

    @Test
    fun pickedLanguageBecomesTheAppsLanguageAndThePagesLeadOn() {
        val controller = Robolectric.buildActivity(OnboardingActivity::class.java).setup()
        assertEquals(R.id.firstOnboardingFragment, destination(controller.get()))
        waitFor { appUserOnServer().ietfTag != null }

        page(controller.get()).findViewById<TextView>(R.id.firstOnboardingFifthButton).performClick() // Thai
        // The system recreates the screen in the new app language.
        controller.recreate()
        waitFor { destination(controller.get()) == R.id.secondOnboardingFragment }
        // The device's anonymous account keeps the language on the device: LanguageSyncUseCase
        // sends only a signed-in user's language to the server.
        assertEquals(Language.THAI, LocaleUtils.getAppLocale(null))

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
