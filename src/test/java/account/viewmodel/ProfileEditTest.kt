/*
 * Drives the profile view model end to end under Robolectric, against a local HTTP backend. The
 * test registers, verifies and logs in a user, then builds ProfileViewModel over a real repository
 * and Retrofit client. It edits name and gender, watches the strength and unsaved-change signals,
 * saves, and finally fetches the user from the server to confirm the change.
 */
package account.viewmodel

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import api.ThirdPartyLoginApi
import app.account.LoginUseCase
import app.account.RegisterUseCase
import app.date.MaxLengthValidator
import app.di3.ViaAuthModule
import app.language.Language
import app.network.ApiConfig
import app.network.ResultCallAdapterFactory
import app.network.UserApi
import app.support.TextFormatter
import app.user.usecase.UpdateUserUseCase
import app.user.usecase.UserDataSource
import backend.TransitBackend
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.obvitix.transitia.AppGraph
import com.obvitix.transitia.ColdStart
import com.obvitix.transitia.model.`object`.LocalDateJsonAdapter
import com.obvitix.transitia.model.`object`.user.VerifiedUser
import com.obvitix.transitia.repository.UserRepository
import io.belbevia.viaauth.InternalNetwork
import io.belbevia.viaauth.model.`object`.ClientDevice
import io.belbevia.viaauth.model.`object`.Gender
import io.belbevia.viaauth.model.`object`.LoginMethod
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The profile editor's fields (as its form binds them) load the signed-in user and are saved to the server. */
@RunWith(RobolectricTestRunner::class)
class ProfileEditTest {

    /**
     * The backend is built from a JSON object with a user_defaults block. It is started inside the
     * test, not at construction.
     */
    private val backend = TransitBackend(JsonParser.parseString("""{"user_defaults": {"cfg_flag": 3, "i18n_id": 0}}""").asJsonObject)

    @After
    fun tearDown() {
        // The login leaves a session token in InternalNetwork. Clearing it here keeps it from
        // reaching the next test.
        InternalNetwork.setSessionToken(null)
        backend.stop()
    }

    /**
     * Runs a suspend block on the IO dispatcher, pumping the main looper until the block
     * completes, so any work it posts to the main thread actually runs under Robolectric. Because
     * the deferred has already completed, runBlocking returns its value at once or rethrows its
     * exception.
     */
    private fun <T> await(block: suspend () -> T): T {
        @Suppress("OPT_IN_USAGE")
        val deferred = GlobalScope.async(Dispatchers.IO) { block() }
        waitFor { deferred.isCompleted }
        return runBlocking { deferred.await() }
    }

    private fun waitFor(condition: () -> Boolean) {
        // Polls for up to ten seconds, idling the main looper every 5 ms.
        val until = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // A timeout fails the test here instead of returning quietly.
        assertTrue(condition())
    }

    @Test
    fun editedNameAndGenderAreSavedAfterCountingAsUnsavedChanges() {
        backend.start(0)
        // The base URL is set before the Retrofit client and the repository are built from it.
        ApiConfig.baseUrl = backend.baseUrl()
        val context: Application = ApplicationProvider.getApplicationContext()
        val retrofit = Retrofit.Builder()
            .baseUrl(ApiConfig.baseUrl)
            .client(InternalNetwork.buildClient(true))
            .addConverterFactory(GsonConverterFactory.create(
                GsonBuilder().registerTypeHierarchyAdapter(LocalDate::class.java, LocalDateJsonAdapter()).create()))
            .addCallAdapterFactory(ResultCallAdapterFactory())
            .build()
        ColdStart.forgetApiClients()
        val repository = UserRepository(
            ViaAuthModule.provideViaAuth(context),
            ClientDevice(context),
            retrofit.create(UserApi::class.java),
            ThirdPartyLoginApi.ThirdPartyLoginApiImpl(retrofit.create(ThirdPartyLoginApi.RetrofitThirdPartyLoginApi::class.java)),
            context.getSharedPreferences("profile-test", Context.MODE_PRIVATE),
        )
        // The cast fails the test unless registration returns Success. Its reference code goes to
        // AppGraph.verify before the login runs, in the same IO block.
        await {
            (RegisterUseCase(repository).register(
                RegisterUseCase.Params("ann@example.com", "secret1", "Ann", LocalDate.of(1990, 5, 17), Gender.UNKNOWN, Language.THAI))
                as RegisterUseCase.RegisterResult.Success).let { AppGraph.verify(it.referenceCode) }
            LoginUseCase(repository).run(LoginUseCase.LoginParams("ann@example.com", "secret1", Language.THAI, LoginMethod.NORMAL))
        }

        val viewModel = ProfileViewModel(context, UserDataSource(repository), MaxLengthValidator(), UpdateUserUseCase(repository))
        // The view model loads the user asynchronously, so the test waits for the loaded name
        // before checking anything.
        waitFor { viewModel.userName2 == "Ann" }
        assertEquals(LocalDate.of(1990, 5, 17), viewModel.birthdate2)
        // Name and birth date filled, no gender: three of four quarters.
        assertEquals(75, viewModel.observeStrength().value!!.second)

        viewModel.userName2 = "Bea"
        viewModel.genderText = TextFormatter.getGenderLabel(context, Gender.OTHER)
        viewModel.setSelectedGender(Gender.OTHER)
        // With the gender filled as well, all four fields count, so strength goes from 75 to 100.
        assertEquals(100, viewModel.observeStrength().value!!.second)
        var hasChanges: Boolean? = null
        // observeForever attaches without a lifecycle owner. updateHasChanges then recomputes the
        // flag after the edits.
        viewModel.observeHasChanges().observeForever { hasChanges = it }
        viewModel.updateHasChanges()
        assertEquals(true, hasChanges)

        var saved = false
        // Any banner event counts as saved here. The content of the save is checked against the
        // server afterwards.
        viewModel.observeBannerEvent().observeForever { saved = true }
        viewModel.saveProfile()
        waitFor { saved }

        // forceRemote reads the server's copy rather than a cached one. The cast fails the test
        // unless the user comes back verified.
        val user = await { repository.getUser(forceRemote = true) } as VerifiedUser
        assertEquals("Bea", user.localizedFirstName)
        assertEquals(Gender.OTHER, user.gender)
    }
}
