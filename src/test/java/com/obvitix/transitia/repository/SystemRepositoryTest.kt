/*
 * Checks the banner that SystemRepository loads from a local TransitBackend seeded with a single
 * system_banner JSON object. Each test starts the backend, points ApiConfig.baseUrl at it, and
 * builds a Retrofit API with Gson and ResultCallAdapterFactory for the repository. The test then
 * collects the repository's flow for both values of fetchDefault.
 */
package com.obvitix.transitia.repository

import api.SystemBannerApi
import app.network.ApiConfig
import app.network.ResultCallAdapterFactory
import backend.TransitBackend
import com.google.gson.JsonParser
import com.obvitix.transitia.model.`object`.system.SystemBanner
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The system banner shown above the system list, read from the backend stand-in. */
class SystemRepositoryTest {

    private val backend = TransitBackend(
        JsonParser.parseString(
            """{"system_banner": {"sys_banner_url": "banner.png", "sys_banner_ref_link_url": "promo"}}"""
        ).asJsonObject
    )
    private lateinit var repository: SystemRepository

    @Before
    fun setUp() {
        backend.start(0)
        // Read only after start(), so the URL belongs to the running server, and set before the
        // Retrofit builder below reads it.
        ApiConfig.baseUrl = backend.baseUrl()
        val api = Retrofit.Builder()
            .baseUrl(ApiConfig.baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(ResultCallAdapterFactory())
            .build()
            .create(SystemBannerApi::class.java)
        repository = SystemRepository(api)
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun bannerComesAfterLoadingOnBothPaths() = runBlocking {
        // The same repository serves both passes, so each value of fetchDefault must produce the
        // same two emissions.
        for (fetchDefault in listOf(true, false)) {
            // toList() collects until the flow completes, so a flow that never finishes would
            // block inside runBlocking.
            val results = repository.getSystems(fetchDefault).toList()
            assertEquals(usecase.Result.Loading, results[0])
            val success = results[1] as app.usecase.Result.Success<*>
            // Expected values are the two strings from the seeded JSON.
            assertEquals(SystemBanner("banner.png", "promo"), success.result)
        }
    }
}
