/*
 * Checks that a vehicle request for a stop is refused with the server's status in two cases: a
 * caller who is not signed in gets 401, and one signed in only as an anonymous device gets 403.
 * Each test starts the backend, points ApiConfig at it and builds a Retrofit RfvApi whose OkHttp
 * interceptor adds a Bearer header taken from the mutable token field. requestStatus collects the
 * repository's flow and pulls the status out of its second emission.
 */
package com.obvitix.transitia.repository

import androidx.test.core.app.ApplicationProvider
import api.RfvApi
import app.network.ApiConfig
import app.network.ResultCallAdapterFactory
import backend.TransitBackend
import com.google.gson.JsonParser
import com.obvitix.transitia.model.`object`.SystemLayerNetworkId
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import com.obvitix.transitia.model.preference.RequestForVehiclePreferences
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Base64

/**
 * Request a vehicle to a stop (RFV), against the backend stand-in: the server's refusals come back
 * as the error of the result, after Loading.
 */
@RunWith(RobolectricTestRunner::class)
class VehicleRepositoryTest {

    private val backend = TransitBackend()
    /**
     * Read by the interceptor on every request, so a token set after setUp still reaches the
     * server; while it is null no Authorization header is sent.
     */
    private var token: String? = null
    private lateinit var repository: VehicleRepository

    // Central Station (stop 101) on route 201 of system 1, layer 11, which takes vehicle requests.
    private val route = SystemLayerNetworkId(1, 11, 201)

    @Before
    fun setUp() {
        backend.start(0)
        ApiConfig.baseUrl = backend.baseUrl()
        // Stands in for the auth client's interceptor (out of the build): it sends the session token.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request().newBuilder()
            token?.let { request.header("Authorization", "Bearer $it") }
            chain.proceed(request.build())
        }.build()
        val api = Retrofit.Builder()
            .baseUrl(ApiConfig.baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(ResultCallAdapterFactory())
            .build()
            .create(RfvApi::class.java)
        repository = VehicleRepository(RequestForVehiclePreferences(ApplicationProvider.getApplicationContext()), api)
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * Collects the whole flow, so this returns only after the flow completes. results[0] must be
     * Loading and results[1] an Error carrying a StatResultV2; otherwise the assertion or the
     * casts fail the test.
     */
    private fun requestStatus(): Int = runBlocking {
        val results = repository.getVehiclesByNetwork(1, 11, 101, route).toList()
        assertEquals(app.usecase.Result.Loading, results[0])
        ((results[1] as app.usecase.Result.Error<*>).error as StatResultV2).stat
    }

    @Test
    fun requestWithoutSignInIsRefusedAsNotLoggedIn() {
        assertEquals(401, requestStatus())
    }

    @Test
    fun anonymousUserMustVerifyAnEmailFirst() {
        // HTTP Basic credentials are the Base64 of id and secret joined by a colon. The call goes
        // through a plain OkHttpClient, so no Bearer header is added to it.
        val basic = Base64.getEncoder().encodeToString("device-7:secret-7".toByteArray())
        val answer = OkHttpClient().newCall(
            Request.Builder().url(ApiConfig.baseUrl + "auth/regisAnon")
                .header("Authorization", "Basic $basic")
                .post("{}".toByteArray().toRequestBody())
                .build()
        ).execute().use { it.body!!.string() }
        // The token sits at auth.token in the JSON answer; storing it here makes the interceptor
        // send it with the vehicle request that follows.
        token = JsonParser.parseString(answer).asJsonObject["auth"].asJsonObject["token"].asString

        assertEquals(403, requestStatus())
    }
}
