/*
 * Runs AdsRepository against a local HTTP backend, with in-memory DAOs and an unconfined scope. It
 * checks which ad ids each position yields after a sync and after ads are completed. It also
 * checks that saved stats are dropped on a successful sync and kept when the backend is down.
 */
package ads.repository

import androidx.test.core.app.ApplicationProvider
import backend.TransitBackend
import co.belbevia.viaadsdigital.data.PrireNia
import co.belbevia.viaadsdigital.data.PrireNiaStat
import co.belbevia.viaadsdigital.data.output.SyncAdsOutputState
import co.belbevia.viaadsdigital.data.request.NodeRequest
import co.belbevia.viaadsdigital.preference.PrireNiaPreferences
import co.belbevia.viaadsdigital.view.PrireNiaView.AdType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The ads sync against the backend stand-in: what a position is handed, and what is reported back. */
@RunWith(RobolectricTestRunner::class)
class AdsRepositoryTest {
    private val backend = TransitBackend()
    /**
     * The tests read these DAOs' rows directly to find ads and to count the stats that remain.
     */
    private val adsDao = InMemoryCacheDao()
    private val statsDao = InMemoryStatDao()
    private lateinit var repository: AdsRepository

    @Before
    fun setUp() {
        backend.start(0)
        val api = Retrofit.Builder().baseUrl(backend.baseUrl())
            .addConverterFactory(GsonConverterFactory.create()).build()
            .create(AdsApi::class.java)
        repository = AdsRepository(
            api, adsDao, statsDao,
            PrireNiaPreferences(ApplicationProvider.getApplicationContext()),
            CoroutineScope(Dispatchers.Unconfined)
        )
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * Collects the whole flow into a list, so the flow has to complete, and compares only the ad
     * ids.
     */
    private fun next(position: PrireNia.Position) =
        runBlocking { repository.getAdsFlow(position, AdType.BELBEVIA_ADS, null).toList() }.map { it.adsId }

    @Test
    fun syncHandsTheNodeSystemsCampaignToItsPositionThenTheDefaultOnceServed() = runBlocking {
        repository.startRequestSync(NodeRequest(1, 1, 10), null)

        // After the sync, the stored config carries a sync rate of 600 seconds.
        assertEquals(600, repository.getAdsConfig()?.syncRateInSec)
        assertEquals(listOf("ad-1"), next(PrireNia.Position.MAIN))
        // ad-1 stands on main and route; system 2's popup campaign is not handed out for node 1
        assertEquals(listOf("ad-1"), next(PrireNia.Position.ROUTE))
        assertEquals(emptyList<String>(), next(PrireNia.Position.POPUP))

        // Completing ad-1 uses its row as stored in the DAO, and the next request for main then
        // yields ad-3.
        repository.completeAds(adsDao.rows.first { it.adsId == "ad-1" })
        assertEquals(listOf("ad-3"), next(PrireNia.Position.MAIN))
        // a default ad completed too (its image failed to load) is not handed out again before the next sync
        repository.completeAds(adsDao.rows.first { it.adsId == "ad-3" })
        assertEquals(emptyList<String>(), next(PrireNia.Position.MAIN))
    }

    @Test
    fun statsAreReportedAndDroppedOnASyncAndKeptWhenItFails() = runBlocking {
        repository.startRequestSync(NodeRequest(1, 1, 10), null)
        val ad = adsDao.rows.first { it.adsId == "ad-1" }
        // The stat is built from the stored ad's cpm and mac values.
        repository.saveStat(PrireNiaStat(adsId = ad.adsId, cpmId = ad.cpmId, macId = ad.mac, durationMillis = 5000))

        // A successful sync reports Complete and drops the reported stats.
        assertEquals(SyncAdsOutputState.Complete, repository.syncAdsFlow(false).first())
        assertTrue(statsDao.rows.isEmpty())

        repository.saveStat(PrireNiaStat(adsId = ad.adsId, cpmId = ad.cpmId, macId = ad.mac, durationMillis = 3000))
        // Stopping the backend makes the next sync fail.
        backend.stop()
        val failed = repository.syncAdsFlow(false).first()
        assertTrue(failed is SyncAdsOutputState.ErrorWithAdsStatTotal)
        // The total is 1, not 2: the first stat was already dropped, so only the one saved after
        // the sync remains and is kept.
        assertEquals(1, (failed as SyncAdsOutputState.ErrorWithAdsStatTotal).adsStatTotal)
        assertEquals(1, statsDao.rows.size)
    }
}
