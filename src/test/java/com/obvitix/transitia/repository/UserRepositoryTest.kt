package com.obvitix.transitia.repository

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import api.ThirdPartyLoginApi
import app.account.LoginUseCase
import app.account.RegisterUseCase
import app.account.EmailRequestUseCase
import app.account.UserByAliasUseCase
import app.account.UserByIdUseCase
import app.account3.ChangePasswordViewModel
import app.date.EmailValidator
import android.app.Application
import app.coroutines.CoroutineDispatchers
import app.di3.ViaAuthModule
import app.user.usecase.MigrateAnonymousUserUseCase
import app.thirdpartylogin.ThirdPartyLoginUseCase
import app.user.usecase.SettingsSyncUseCase
import com.obvitix.transitia.model.`object`.thirdparty.LineLoginAccount
import com.obvitix.transitia.model.`object`.thirdparty.ThirdPartyLoginAction
import com.obvitix.transitia.model.`object`.thirdparty.ThirdPartyLoginResponseCode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import com.obvitix.transitia.model.preference.TransitPreferences
import app.language.Language
import app.network.ApiConfig
import app.network.ResultCallAdapterFactory
import app.network.UserApi
import app.network.error.NetworkErrorStatus
import backend.TransitBackend
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.obvitix.transitia.AppGraph
import com.obvitix.transitia.ColdStart
import com.obvitix.transitia.model.`object`.user.AnonymousUser
import com.obvitix.transitia.model.`object`.LocalDateJsonAdapter
import com.obvitix.transitia.model.`object`.user.VerifiedUser
import io.belbevia.viaauth.InternalNetwork
import io.belbevia.viaauth.model.network.AuthNetworkManager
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Registration and login through the use cases and UserRepository, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class UserRepositoryTest {

    // New profiles start without a language, so a login fills it in.
    private val backend = TransitBackend(JsonParser.parseString("""{"user_defaults": {"cfg_flag": 3, "i18n_id": 0}}""").asJsonObject)
    private lateinit var repository: UserRepository
    private lateinit var context: Context

    @Before
    fun setUp() {
        backend.start(0)
        ApiConfig.baseUrl = backend.baseUrl()
        context = ApplicationProvider.getApplicationContext()
        ColdStart.forgetApiClients()
        val retrofit = Retrofit.Builder()
            .baseUrl(ApiConfig.baseUrl)
            .client(InternalNetwork.buildClient(true))
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder().registerTypeHierarchyAdapter(LocalDate::class.java, LocalDateJsonAdapter()).create()
                )
            )
            .addCallAdapterFactory(ResultCallAdapterFactory())
            .build()
        repository = UserRepository(
            ViaAuthModule.provideViaAuth(context),
            ClientDevice(context),
            retrofit.create(UserApi::class.java),
            ThirdPartyLoginApi.ThirdPartyLoginApiImpl(retrofit.create(ThirdPartyLoginApi.RetrofitThirdPartyLoginApi::class.java)),
            context.getSharedPreferences("user-test", Context.MODE_PRIVATE),
        )
    }

    @After
    fun tearDown() {
        InternalNetwork.setSessionToken(null)
        backend.stop()
    }

    /** Runs a suspending call off the main thread while the main looper delivers Retrofit's callbacks. */
    private fun <T> await(block: suspend () -> T): T {
        @Suppress("OPT_IN_USAGE")
        val deferred = GlobalScope.async(Dispatchers.IO) { block() }
        while (!deferred.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return runBlocking { deferred.await() }
    }

    private fun register(email: String): RegisterUseCase.RegisterResult = await {
        RegisterUseCase(repository).register(
            RegisterUseCase.Params(email, "secret1", "Ann", LocalDate.of(1990, 5, 17), Gender.UNKNOWN, Language.THAI)
        ).also { (it as? RegisterUseCase.RegisterResult.Success)?.let { sent -> AppGraph.verify(sent.referenceCode) } }
    }

    private fun login(email: String, password: String): NetworkErrorStatus = await {
        LoginUseCase(repository).run(LoginUseCase.LoginParams(email, password, Language.THAI, LoginMethod.NORMAL))
    }

    /**
     * In the app as its component builds it (started as the device's anonymous account), signing in through the
     * login screens' use case makes the app's own user API answer as the registered user, and so does the session
     * the app renews with the saved login when the server refuses its token; with no saved login the session ends.
     */
    @Test
    fun registerThenLoginKeepsTheUsernameAndSetsTheLanguage() {
        val app = AppGraph(backend)
        app.startSession()
        repository = app.userRepository()
        assertTrue(await { repository.getUser(forceRemote = true) } is AnonymousUser)
        // No login saved yet: the auth client logs out and the app's clients send no token.
        await { repository.refreshSession(force = true) }
        assertNull(await { repository.getUser(forceRemote = true) })

        val registered = register("ann@example.com")
        assertTrue((registered as RegisterUseCase.RegisterResult.Success).referenceCode.isNotEmpty())
        // The same email again: the server's 409 is a client error, which the use case reports as Ignored.
        assertEquals(RegisterUseCase.RegisterResult.Ignored, register("ann@example.com"))

        assertEquals(NetworkErrorStatus.NO_ERROR, login("ann@example.com", "secret1"))
        assertEquals("ann@example.com", repository.getCachedUsername())
        // The profile had no language, so the login stored the current one on the server.
        val user = await { repository.getUser(forceRemote = true) } as VerifiedUser
        assertEquals("ann@example.com", user.username)
        assertEquals(Language.THAI.language, user.ietfTag)
        assertEquals(Language.THAI.langId, user.i18nId)

        // The registration saved the login, so a renewed session signs in again with a new token.
        val token = app.viaAuth.getToken()
        await { repository.refreshSession(force = true) }
        assertNotEquals(token, app.viaAuth.getToken())
        assertEquals("ann@example.com", (await { repository.getUser(forceRemote = true) } as VerifiedUser).username)
        app.release()
    }

    @Test
    fun wrongPasswordAndUnknownAccountMapToTheirStatuses() {
        register("bob@example.com")
        // 401 and 404 from /auth/login, as HttpErrorMapper groups them.
        assertEquals(NetworkErrorStatus.CLIENT_ERROR, login("bob@example.com", "wrong-pw"))
        assertEquals(NetworkErrorStatus.NOT_FOUND_ERROR, login("nobody@example.com", "secret1"))
        assertEquals(null, repository.getCachedUsername())
    }

    /** The auth client's blocking refresh renews a signed-in session's token. */
    @Test
    fun blockingTokenRefreshRenewsTheSessionsToken() {
        register("fay@example.com")
        login("fay@example.com", "secret1")
        val token = ViaAuthModule.provideViaAuth(context).getToken()
        val manager = AuthNetworkManager().apply { setBaseUrl(backend.baseUrl()) }
        val refreshed = await { manager.getNewToken("refresh-key", token, null) }
        assertTrue(refreshed!!.isSuccessful)
        assertNotEquals(token, refreshed.body()!!.authTokenObject.token)
    }

    @Test
    fun settingsSyncNeedsASessionAndStoresTheDisplayFlags() {
        val settingsSync = SettingsSyncUseCase(TransitPreferences(context), repository)
        // Nobody signed in: the server's 401 is a client error.
        val signedOut = await { settingsSync() } as SettingsSyncUseCase.SettingsResult.SettingsError
        assertEquals(NetworkErrorStatus.CLIENT_ERROR, signedOut.networkErrorStatus)

        register("cy@example.com")
        login("cy@example.com", "secret1")
        // Default display preferences: only the paired route is shown.
        assertTrue(await { settingsSync() } is SettingsSyncUseCase.SettingsResult.SettingsSuccess)
        val user = await { repository.getUser(forceRemote = true) } as VerifiedUser
        assertEquals(TransitPreferences.DisplayFlag.SHOW_PAIR_NET.flag, user.configurationFlag)
    }

    @Test
    fun lineSignInRefusedByTheServerEndsInAccessDenied() {
        val account = LineLoginAccount("line-token")
        val useCase = object : ThirdPartyLoginUseCase(Dispatchers.IO, repository) {
            override suspend fun fetchAccount() = account
        }
        val states = await { useCase.execute(ThirdPartyLoginUseCase.Params(ThirdPartyLoginAction.Login, account)).toList() }
        assertEquals(
            listOf(app.usecase.Result.Loading, app.usecase.Result.Error(ThirdPartyLoginResponseCode.ACCESS_DENIED)),
            states
        )
    }

    @Test
    fun migratedAnonymousDataShowsOnTheProfileSoItIsNotMovedAgain() {
        register("dee@example.com")
        login("dee@example.com", "secret1")
        assertFalse((await { repository.getUser(forceRemote = false) } as VerifiedUser).isAnonymousDataMoved)

        val migrated = await {
            MigrateAnonymousUserUseCase(repository)(MigrateAnonymousUserUseCase.Parameters(repository.getAnonymousUsername(), false))
        }
        assertTrue(migrated is MigrateAnonymousUserUseCase.MigrateResult.MigrateSuccess)
        await { repository.onSystemMigrated() }
        assertTrue((await { repository.getUser(forceRemote = false) } as VerifiedUser).isAnonymousDataMoved)
    }

    @Test
    fun resendCountdownGoesOnInsteadOfRestarting() {
        val countdown = UserByAliasUseCase(CoroutineDispatchers(), repository)
        // None running: asking with 0 only reports that.
        assertEquals(0L, await { countdown.execute(0L).first() })
        val started = await { countdown.execute(60_000L).first() }
        assertTrue(started in 59_000L..60_000L)
        // A second start (or a probe with 0) gets the running one, not a new minute.
        Thread.sleep(20)
        val again = await { countdown.execute(60_000L).first() }
        assertTrue(again in 1L until started)
        assertTrue(await { countdown.execute(0L).first() } > 0L)
    }

    @Test
    fun changePasswordRequestStartsTheCountdownThatHoldsTheNextOne() {
        register("eve@example.com")
        val viewModel = ChangePasswordViewModel(
            context as Application, EmailValidator(), EmailRequestUseCase(repository),
            UserByIdUseCase(CoroutineDispatchers(), repository)
        )
        val sent = mutableListOf<String>()
        viewModel.lastSentEmail.observeForever { sent.add(it) }
        viewModel.buttonEnabled.observeForever { }
        viewModel.emailInput.value = "eve@example.com"
        viewModel.submitChangePassword()
        waitFor { sent.isNotEmpty() && (viewModel.countdownSeconds.value ?: 0) > 0 }
        assertEquals(listOf("eve@example.com"), sent)
        assertEquals(false, viewModel.buttonEnabled.value)

        // While the countdown runs a second submit sends nothing.
        viewModel.submitChangePassword()
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        assertEquals(1, sent.size)
    }

    private fun waitFor(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue(condition())
    }
}
