package com.obvitix.transitia.ui.onboarding.activity

import android.app.Application
import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import api.ThirdPartyLoginApi
import app.language.Language
import app.network.ApiConfig
import app.network.ResultCallAdapterFactory
import app.network.UserApi
import backend.TransitBackend
import com.google.gson.GsonBuilder
import com.obvitix.transitia.BelbeViaApp
import com.obvitix.transitia.ColdStart
import com.obvitix.transitia.R
import com.obvitix.transitia.model.`object`.LocalDateJsonAdapter
import com.obvitix.transitia.model.`object`.user.VerifiedUser
import com.obvitix.transitia.repository.UserRepository
import io.belbevia.viaauth.AuthInterceptors
import io.belbevia.viaauth.model.`object`.ClientDevice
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

    /** The profile of the user the app is signed in as, read with the app's own session. */
    private fun appUserOnServer(): VerifiedUser {
        val context: Application = ApplicationProvider.getApplicationContext()
        val retrofit = Retrofit.Builder()
            .baseUrl(ApiConfig.baseUrl)
            .client(AuthInterceptors.createDefault())
            .addConverterFactory(GsonConverterFactory.create(
                GsonBuilder().registerTypeHierarchyAdapter(LocalDate::class.java, LocalDateJsonAdapter()).create()))
            .addCallAdapterFactory(ResultCallAdapterFactory())
            .build()
        val users = UserRepository(
            app.di3.ViaAuthModule.provideViaAuth(context),
            ClientDevice(context),
            retrofit.create(UserApi::class.java),
            ThirdPartyLoginApi.ThirdPartyLoginApiImpl(retrofit.create(ThirdPartyLoginApi.RetrofitThirdPartyLoginApi::class.java)),
            context.getSharedPreferences("onboarding-test", Context.MODE_PRIVATE),
        )
        return await { users.getUser(forceRemote = true) } as VerifiedUser
    }

    private fun navHost(activity: OnboardingActivity) = activity.supportFragmentManager.fragments.first() as NavHostFragment

    private fun destination(activity: OnboardingActivity): Int? = navHost(activity).navController.currentDestination?.id

    /** The view of the page on show. */
    private fun page(activity: OnboardingActivity) = navHost(activity).childFragmentManager.primaryNavigationFragment!!.requireView()

    @Test
    fun pickedLanguageBecomesTheUsersLanguageAndThePagesLeadOn() {
        val controller = Robolectric.buildActivity(OnboardingActivity::class.java).setup()
        assertEquals(R.id.firstOnboardingFragment, destination(controller.get()))
        waitFor { appUserOnServer().ietfTag != null }

        page(controller.get()).findViewById<TextView>(R.id.firstOnboardingFifthButton).performClick() // Thai
        // The system recreates the screen in the new app language.
        controller.recreate()
        waitFor { destination(controller.get()) == R.id.secondOnboardingFragment }
        waitFor { appUserOnServer().ietfTag == Language.THAI.language }
        assertEquals(Language.THAI.langId, appUserOnServer().i18nId)

        page(controller.get()).findViewById<TextView>(R.id.onboarding_second_button).performClick()
        waitFor { destination(controller.get()) == R.id.thirdOnboardingFragment }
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
