package com.obvitix.transitia

import android.content.Context
import android.os.Looper
import androidx.lifecycle.ViewModel
import app.account.LoginUseCase
import app.account.RegisterUseCase
import app.di3.NetworkModule
import app.di3.ViaAuthModule
import app.language.Language
import com.obvitix.transitia.repository.BookingTicketRepository
import com.obvitix.transitia.repository.HelpCenterRepository
import com.obvitix.transitia.repository.UserRepository
import dagger.hilt.android.internal.modules.ApplicationContextModule
import io.belbevia.viaauth.model.`object`.Gender
import io.belbevia.viaauth.model.`object`.LoginMethod
import java.time.LocalDate
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit

/**
 * Test helper: one application component (DaggerAppComponent) and the view models as its view-model map builds
 * them, so the view models of one test share the component's singletons as they do in the app.
 * Point app.network.ApiConfig.baseUrl at the backend stand-in before the first view model.
 */
class AppGraph(context: Context) {
    private val singleton = DaggerAppComponent.builder()
        .applicationContextModule(ApplicationContextModule(context)).build()

    init {
        // The application's injection builds the auth client first (BelbeViaApp's viaAuth).
        ViaAuthModule.provideViaAuth(context)
    }

    fun <T : ViewModel> viewModel(type: Class<T>): T =
        type.cast(DaggerAppComponent.ViewModelCImpl(singleton).hiltViewModelMap.getValue(type).get())

    /** What one of the component's singleton providers (a private field) provides. */
    private fun provided(field: String): Any = (DaggerAppComponent.SingletonCImpl::class.java.getDeclaredField(field)
        .apply { isAccessible = true }.get(singleton) as Provider<*>).get()

    val userRepository: UserRepository get() = provided("userRepositoryProvider") as UserRepository

    /** The help center's repository as the component builds it for HelpCenterFeedbackViewModel. */
    val helpCenterRepository: HelpCenterRepository
        get() = HelpCenterRepository(NetworkModule.provideNoticeApi(provided("lenientRetrofitProvider") as Retrofit))

    val bookingTicketRepository: BookingTicketRepository get() = singleton.bookingTicketRepository()

    /** Registers and signs in, as the email login does. */
    fun signIn(email: String) = await {
        RegisterUseCase(userRepository).register(
            RegisterUseCase.Params(email, "secret1", "Ann", LocalDate.of(1990, 5, 17), Gender.UNKNOWN, Language.THAI)
        )
        LoginUseCase(userRepository).run(LoginUseCase.LoginParams(email, "secret1", Language.THAI, LoginMethod.NORMAL))
    }

    companion object {
        /** Runs a suspending call off the main thread while the main looper delivers the view models' work. */
        fun <T> await(block: suspend () -> T): T {
            @Suppress("OPT_IN_USAGE")
            val deferred = GlobalScope.async(Dispatchers.IO) { block() }
            while (!deferred.isCompleted) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(5)
            }
            return runBlocking { deferred.await() }
        }

        /** Idles the main looper until the condition holds (10 s at most). */
        fun waitFor(condition: () -> Boolean) {
            val until = System.currentTimeMillis() + 10_000
            while (!condition() && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(5)
            }
            assertTrue(condition())
        }
    }
}
