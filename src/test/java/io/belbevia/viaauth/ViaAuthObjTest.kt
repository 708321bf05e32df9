/*
 * Drives ViaAuthObj against a local TransitBackend and checks the session it keeps through
 * start-up authentication, the Bearer token, refused logins, registration and logout. Each test
 * starts the server on a free port and stores its address in ApiConfig.baseUrl before any client
 * is built. Teardown clears InternalNetwork's session token and stops the server. Callbacks arrive
 * asynchronously, so each call is followed by waitFor until its callback has recorded a result.
 */
package io.belbevia.viaauth

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.network.ApiConfig
import backend.TransitBackend
import callbacks.AuthorizationCallback
import callbacks.LoginCallback
import callbacks.RegisterCallback
import credentials.ClientCredentials
import io.belbevia.viaauth.model.network.AuthSimpleResponse
import io.belbevia.viaauth.model.network.AuthTokenResponse
import io.belbevia.viaauth.model.network.AuthSimpleResponseV2
import io.belbevia.viaauth.model.network.ErrorResponse
import io.belbevia.viaauth.model.network.ErrorResponseV2
import io.belbevia.viaauth.model.`object`.LoginMethod
import io.belbevia.viaauth.model.`object`.RegisInfo
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The auth client's session against the backend stand-in: start-up login, the Bearer token, errors, logout. */
@RunWith(RobolectricTestRunner::class)
class ViaAuthObjTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A new server per test instance, started in setUp and stopped in tearDown.
     */
    private val backend = TransitBackend()

    @Before
    fun setUp() {
        // start(0) returns the base URL, and newViaAuth and privilegeStatus read it from
        // ApiConfig.
        ApiConfig.baseUrl = backend.start(0)
    }

    @After
    fun tearDown() {
        // The token is cleared before the server stops, so the next test does not begin with this
        // test's session.
        InternalNetwork.setSessionToken(null)
        backend.stop()
    }

    /**
     * Each call builds a new client on the same application context. The first test relies on a
     * second instance finding the session the first one stored.
     */
    private fun newViaAuth(): ViaAuthObj = ViaAuthObj.Builder()
        .setContext(app)
        .setBaseUrl(ApiConfig.baseUrl)
        .setPrivilegeCheckUrl(ApiConfig.baseUrl + "auth/privilege")
        .build()

    /**
     * Polls for up to 10 s. Each round runs main-looper tasks due within 50 ms of Robolectric
     * time, then sleeps 5 ms of real time so network threads can post their results. If done is
     * still false at the end, it fails with "no answer in time".
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.nanoTime() + Duration.ofSeconds(10).toNanos()
        while (!done() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        assertTrue("no answer in time", done())
    }

    /**
     * Turns on auto login and remember-me before starting, then returns "success" or "cancel" from
     * whichever callback ran.
     */
    private fun startAuthenticate(viaAuth: ViaAuthObj): String {
        var outcome: String? = null
        viaAuth.setAutoLogin(true)
        viaAuth.setRememberMeDefault(true)
        viaAuth.startAuthenticate(object : ViaAuthObj.AuthCallback {
            override fun onSuccess() { outcome = "success" }
            override fun onCancel() { outcome = "cancel" }
        })
        waitFor { outcome != null }
        return outcome!!
    }

    /** The HTTP status of GET /auth/privilege (401 unless the request carries a live session token). */
    private fun privilegeStatus(client: OkHttpClient): Int =
        client.newCall(Request.Builder().url(ApiConfig.baseUrl + "auth/privilege").build()).execute().use { it.code }

    @Test
    fun firstStartLogsInAnonymouslyAndTheNextRunKeepsTheSession() {
        val viaAuth = newViaAuth()
        assertFalse(viaAuth.hasCredentials())

        // No account yet: the anonymous login is refused (404), so the client registers the device and logs in.
        assertEquals("success", startAuthenticate(viaAuth))
        assertTrue(viaAuth.hasCredentials())
        assertTrue(viaAuth.isAnonymous())
        val token = viaAuth.getToken()
        assertNotNull(token)

        // The app's HTTP clients send the kept token as Bearer; without it the server refuses.
        assertEquals(200, privilegeStatus(viaAuth.buildHttpClient(false)))
        // A plain OkHttpClient sends no Authorization header, so the same request is refused.
        assertEquals(401, privilegeStatus(OkHttpClient()))

        // The next run finds the stored session; the server still accepts it, so no new login is made.
        val nextRun = newViaAuth()
        assertEquals("success", startAuthenticate(nextRun))
        // An unchanged token shows the stored session was reused.
        assertEquals(token, nextRun.getToken())
    }

    @Test
    fun refusedLoginsKeepTheSessionAndARegisteredLoginReplacesIt() {
        val viaAuth = newViaAuth()
        assertEquals("success", startAuthenticate(viaAuth))
        val anonymousToken = viaAuth.getToken()
        // The device's client id is an existing account name, so a wrong password gives 401 rather
        // than the 404 of an unknown account.
        val account = ClientCredentials.getClientId(viaAuth.clientDevice)

        // Maps each callback to a pair: the error's code and body on onError, 200 on success, -1
        // on cancel and 0 on network failure.
        fun login(account: String, password: String): Pair<Int, ErrorResponse?> {
            var result: Pair<Int, ErrorResponse?>? = null
            viaAuth.loginWithCredentials(account, password, LoginMethod.NORMAL, object : LoginCallback<AuthTokenResponse> {
                override fun onComplete(response: AuthTokenResponse) { result = 200 to null }
                override fun onError(code: Int, errorResponse: ErrorResponse) { result = code to errorResponse }
                override fun onCancel() { result = -1 to null }
                override fun onNetworkFailure() { result = 0 to null }
            })
            waitFor { result != null }
            return result!!
        }

        val (wrongCode, wrongError) = login(account, "not-the-secret")
        assertEquals(401, wrongCode)
        assertEquals(401, wrongError!!.apiError.status)
        assertEquals("wrong password", wrongError.apiError.detail)

        val (unknownCode, unknownError) = login("nobody@example.com", "secret1")
        assertEquals(404, unknownCode)
        assertEquals(404, unknownError!!.apiError.status)

        // Neither refused login replaced the stored anonymous token.
        assertEquals(anonymousToken, viaAuth.getToken())

        // A registered account's login replaces the anonymous session.
        var registered: String? = null
        viaAuth.registerUser("ann@example.com", "secret1", RegisInfo(), object : RegisterCallback {
            override fun onComplete(response: AuthSimpleResponseV2<*>?) { registered = "ok" }
            override fun onError(errorResponse: ErrorResponseV2?) { registered = "error" }
            override fun onCancel() { registered = "cancel" }
            override fun onNetworkFailure() { registered = "network" }
        })
        waitFor { registered != null }
        assertEquals("ok", registered)
        // Logging in with the registered account sets the username, ends the anonymous state and
        // swaps the token.
        assertEquals(200, login("ann@example.com", "secret1").first)
        assertEquals("ann@example.com", viaAuth.username)
        assertFalse(viaAuth.isAnonymous())
        assertTrue(anonymousToken != viaAuth.getToken())
    }

    @Test
    fun logoutEndsTheSessionOnTheServerAndDropsTheStoredTokens() {
        val viaAuth = newViaAuth()
        assertEquals("success", startAuthenticate(viaAuth))
        val oldToken = viaAuth.getToken()

        var done: String? = null
        viaAuth.logout(object : AuthorizationCallback {
            override fun onComplete(response: AuthSimpleResponse?) { done = "complete" }
            override fun onError(code: Int, errorResponse: ErrorResponse?) { done = "error $code" }
            override fun onAuthorizationFailed(reason: AuthCallback.AuthFailureReason?) { done = "auth $reason" }
            override fun onCancel() { done = "cancel" }
            override fun onNetworkFailure() { done = "network" }
        })
        waitFor { done != null }

        assertEquals("complete", done)
        // After logout the client reports no stored credentials.
        assertFalse(viaAuth.hasCredentials())
        // This client adds the old token to every request by hand, so a 401 shows that the server
        // itself no longer accepts it.
        val oldClient = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $oldToken").build())
        }.build()
        assertEquals(401, privilegeStatus(oldClient))
    }
}
