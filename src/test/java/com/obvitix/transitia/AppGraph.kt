package com.obvitix.transitia

import android.app.Application
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.test.core.app.ApplicationProvider
import app.di3.NetworkModule
import app.di3.ViaAuthModule
import app.network.ApiConfig
import app.network.TransitApiClient
import backend.TransitBackend
import callbacks.LoginCallback
import callbacks.RegisterCallback
import com.google.gson.Gson
import com.obvitix.transitia.model.database.roomdb.database.RoomAppDatabase
import com.obvitix.transitia.model.`object`.data.SessionManager
import com.obvitix.transitia.model.`object`.data.TDataManager
import com.obvitix.transitia.model.`object`.layer.Layer
import com.obvitix.transitia.model.`object`.network.Network
import com.obvitix.transitia.model.`object`.node.Node
import com.obvitix.transitia.model.`object`.system.System
import com.obvitix.transitia.repository.HelpCenterRepository
import com.obvitix.transitia.repository.IxvoToRepository
import com.obvitix.transitia.repository.UserRepository
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManager
import io.belbevia.viaauth.AuthInterceptors
import io.belbevia.viaauth.ViaAuthObj
import io.belbevia.viaauth.model.network.AuthSimpleResponseV2
import io.belbevia.viaauth.model.network.AuthTokenResponse
import io.belbevia.viaauth.model.network.ErrorResponse
import io.belbevia.viaauth.model.network.ErrorResponseV2
import io.belbevia.viaauth.model.`object`.LoginMethod
import io.belbevia.viaauth.model.`object`.RegisInfo
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.CoroutineContext

/**
 * The app as its jobs run it, for tests: the backend stand-in started and the app's URLs pointed at it,
 * DaggerAppComponent's singleton component built on the test's application (its view models by class, as the
 * screens get them), the session the app's start-up login opens (BelbeViaApp's ViaAuthObj.startAuthenticate),
 * and a system loaded into TDataManager and made current as the start-up and the system list do.
 */
class AppGraph(val backend: TransitBackend = ColdStart.startBackend()) {
    val application: Application = ApplicationProvider.getApplicationContext()
    private val singleton: DaggerAppComponent.SingletonCImpl
    val viaAuth: ViaAuthObj

    init {
        ApiConfig.systemUrl = ApiConfig.baseUrl + "auth/privilege"
        val booted = application as? GeneratedComponentManager<*>
        if (booted != null) {
            // The test boots BelbeViaApp (its backend started before the application): its own component.
            forgetTransitApiClients()
            singleton = booted.generatedComponent() as DaggerAppComponent.SingletonCImpl
        } else {
            forgetProcessClients()
            singleton = DaggerAppComponent.builder().applicationContextModule(ApplicationContextModule(application)).build()
        }
        viaAuth = ViaAuthModule.provideViaAuth(application)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewModel> viewModel(type: Class<T>): T =
        DaggerAppComponent.ViewModelCImpl(singleton).hiltViewModelMap.getValue(type).get() as T

    /** The hidden-routes repository the map's managers and the hidden-routes screen share. */
    fun networkRepository() = singleton.networkRepository()

    /** The alerts repository as the alert screens get it. */
    fun alertRepository() = singleton.alertRepository()

    /** The favourites repository of the singleton component (kept in a private provider there). */
    fun ixvoToRepository(): IxvoToRepository =
        (DaggerAppComponent.SingletonCImpl::class.java.getDeclaredField("ixvoToRepositoryProvider")
            .apply { isAccessible = true }.get(singleton) as javax.inject.Provider<*>).get() as IxvoToRepository

    /** The booking repository the booking screens share. */
    fun bookingTicketRepository() = singleton.bookingTicketRepository()

    /** The help center's repository as the component builds it for HelpCenterFeedbackViewModel. */
    fun helpCenterRepository() = HelpCenterRepository(NetworkModule.provideNoticeApi(
        (DaggerAppComponent.SingletonCImpl::class.java.getDeclaredField("lenientRetrofitProvider")
            .apply { isAccessible = true }.get(singleton) as javax.inject.Provider<*>).get() as retrofit2.Retrofit))

    /** The user repository of the singleton component, as the sign-in and profile screens get it. */
    fun userRepository(): UserRepository =
        (DaggerAppComponent.SingletonCImpl::class.java.getDeclaredField("userRepositoryProvider")
            .apply { isAccessible = true }.get(singleton) as javax.inject.Provider<*>).get() as UserRepository

    /** The start-up login: the device's anonymous account (registered on first start). */
    fun startSession() {
        var outcome: String? = null
        viaAuth.setAutoLogin(true)
        viaAuth.setRememberMeDefault(true)
        viaAuth.startAuthenticate(object : ViaAuthObj.AuthCallback {
            override fun onSuccess() { outcome = "success" }
            override fun onCancel() { outcome = "cancel" }
        })
        waitFor { outcome != null }
        assertTrue(outcome == "success")
    }

    /**
     * A registered account signed in through the auth client (ViaAuthObj, whose token the app's HTTP clients send);
     * [verified]: the link of the verification email the server sent it opened first.
     */
    fun signIn(email: String, verified: Boolean = true) {
        var registered = false
        viaAuth.registerUser(email, "secret1", RegisInfo(), object : RegisterCallback {
            override fun onComplete(response: AuthSimpleResponseV2<*>?) { registered = true }
            override fun onError(errorResponse: ErrorResponseV2?) { registered = true }
            override fun onCancel() { registered = true }
            override fun onNetworkFailure() { registered = true }
        })
        waitFor { registered }
        if (verified) Gson().fromJson(get("auth/activate/resend?email=$email"), com.google.gson.JsonObject::class.java)
            .getAsJsonObject("detail")?.let { verify(it.get("ref_code").asString) }
        var loggedIn: Boolean? = null
        viaAuth.loginWithCredentials(email, "secret1", LoginMethod.NORMAL, object : LoginCallback<AuthTokenResponse> {
            override fun onComplete(response: AuthTokenResponse) { loggedIn = true }
            override fun onError(code: Int, errorResponse: ErrorResponse) { loggedIn = false }
            override fun onCancel() { loggedIn = false }
            override fun onNetworkFailure() { loggedIn = false }
        })
        waitFor { loggedIn != null }
        assertTrue(loggedIn!!)
        // The login ends with the profile fetched again, which makes it the current user.
        await { singleton.userDataSource().loadUser(true) }
    }

    /** Loads the system, its layers, stops and routes into TDataManager and makes it the current system. */
    fun selectSystem(systemId: Int) {
        val gson = Gson()
        val manager = TDataManager.getInstance()
        manager.addSystem(gson.fromJson(get("bus/systems/$systemId"), System::class.java))
        manager.addLayerArray(systemId, gson.fromJson(get("bus/systems/$systemId/layers"), Array<Layer>::class.java).toList())
        gson.fromJson(get("bus/systems/$systemId/nodes"), Array<Node>::class.java).forEach { manager.addNode(it.systemId, it.layerId, it) }
        gson.fromJson(post("bus/systems/$systemId/networks"), Array<Network>::class.java).forEach { manager.addNetwork(it.systemId, it.layerId, it) }
        SessionManager.currentSystemId = systemId
    }

    /** Ends the test's use of the app; the backend keeps running (a class-wide one). */
    fun release() {
        // The main map's vehicle polling ends with the test: an answer still on its way is dropped, not handled in
        // the next test on this test's closed database.
        if (Looper.getMainLooper() != null) singleton.systemManager().stopAllfetchVehicleInterval()
        SessionManager.currentSystemId = null
        forgetProcessClients()
    }

    fun stop() {
        release()
        backend.stop()
    }

    /** What the server answers the signed-in user for GET [path] (to see what it keeps for them). */
    fun getAsUser(path: String): String = get(path, viaAuth.getToken())

    /** What the server answers the signed-in user for POST [path] with the JSON [body] (as another of their devices). */
    fun postAsUser(path: String, body: String): String =
        OkHttpClient().newCall(
            Request.Builder().url(ApiConfig.baseUrl + path).header("Authorization", "Bearer ${viaAuth.getToken()}")
                .post(okhttp3.RequestBody.create("application/json".toMediaType(), body)).build()
        ).execute().use { it.body!!.string() }

    private fun get(path: String, token: String? = null): String =
        OkHttpClient().newCall(
            Request.Builder().url(ApiConfig.baseUrl + path).apply { token?.let { header("Authorization", "Bearer $it") } }.build()
        ).execute().use { it.body!!.string() }

    private fun post(path: String): String =
        OkHttpClient().newCall(
            Request.Builder().url(ApiConfig.baseUrl + path).post(okhttp3.RequestBody.create(null, ByteArray(0))).build()
        ).execute().use { it.body!!.string() }

    companion object {
        /** The link of the verification email with [referenceCode] opened: the account is verified. */
        fun verify(referenceCode: String) = OkHttpClient().newCall(Request.Builder()
            .url(ApiConfig.baseUrl + "user/verify?ref_code=$referenceCode").build()).execute().close()

        /**
         * The app keeps some clients process-wide (the auth client, TransitApiClient's services), built on the base
         * URL and application of the test that first used them, while a new test's backend runs on another port; and
         * its Room database and TDataManager, which would carry one test's data into the next.
         */
        fun forgetProcessClients() {
            // A vehicle update still under way (an AsyncTask) ends on this test's database, not in the next test on a
            // closed one (where its hidden-route read would wait on the main thread for good).
            if (Looper.getMainLooper() != null) { // none before a class's first test
                val updates = android.os.AsyncTask.THREAD_POOL_EXECUTOR as java.util.concurrent.ThreadPoolExecutor
                waitFor { updates.activeCount == 0 && updates.queue.isEmpty() }
                shadowOf(Looper.getMainLooper()).idle()
            }
            AuthInterceptors::class.java.getDeclaredField("instance").apply { isAccessible = true; set(null, null) }
            RoomAppDatabase::class.java.getDeclaredField("INSTANCE").apply {
                isAccessible = true
                (get(null) as RoomAppDatabase?)?.close()
                set(null, null)
            }
            forgetTransitApiClients()
            TDataManager.instantiate()
        }

        private fun forgetTransitApiClients() {
            for (field in TransitApiClient::class.java.declaredFields) {
                if (java.lang.reflect.Modifier.isStatic(field.modifiers) && field.name.endsWith("Service")) {
                    field.isAccessible = true
                    field.set(null, null)
                }
            }
        }

        /**
         * Runs a suspending call (off the main thread unless [context] says otherwise) while the main looper delivers
         * Retrofit's callbacks.
         */
        fun <T> await(context: CoroutineContext = Dispatchers.IO, block: suspend () -> T): T {
            @Suppress("OPT_IN_USAGE")
            val deferred = GlobalScope.async(context) { block() }
            waitFor { deferred.isCompleted }
            return runBlocking { deferred.await() }
        }

        /** Runs the main looper (where Retrofit and the view models deliver) until [condition] holds, up to 15 s. */
        fun waitFor(condition: () -> Boolean) {
            val end = java.lang.System.nanoTime() + Duration.ofSeconds(30).toNanos()
            while (!condition() && java.lang.System.nanoTime() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(5)
            }
            assertTrue("not reached in time", condition())
        }
    }
}
