package co.belbevia.viaadsdigital.model.database

import ads.repository.AdsApi
import ads.repository.AdsRepository
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import backend.TransitBackend
import co.belbevia.viaadsdigital.data.PrireNia
import co.belbevia.viaadsdigital.data.PrireNiaConfigButton
import co.belbevia.viaadsdigital.data.PrireNiaStat
import co.belbevia.viaadsdigital.data.SyncTimeToken
import co.belbevia.viaadsdigital.data.request.NodeRequest
import co.belbevia.viaadsdigital.preference.PrireNiaPreferences
import co.belbevia.viaadsdigital.view.PrireNiaView.AdType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The ads database (campaigns and their stats) on the real Room implementation. */
@RunWith(RobolectricTestRunner::class)
class AdsDatabaseTest {

    /**
     * Built again before every test; because it is lateinit, any use before setUp throws.
     */
    private lateinit var db: RoomAppDatabase

    @Before
    fun setUp() {
        // The in-memory data lasts only until close; allowMainThreadQueries lets the DAO calls
        // made on the test thread go through.
        db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), RoomAppDatabase::class.java)
            .allowMainThreadQueries()
            .build()
    }

    /**
     * Closing after each test discards everything the test wrote.
     */
    @After
    fun tearDown() = db.close()

    @Test
    fun campaignsAreStoredAndReadBackSplitIntoCampaignsAndDefaults() = runBlocking {
        // Every nested field is set (node request, positions, sync tokens, tier, config button),
        // so the read-back checks that each one round-trips through storage.
        val campaign = PrireNia(
            adsId = "ad-1", cpmId = "cpm-1", order = 1, mac = "m1",
            slnd = NodeRequest(1, 1, 10),
            adsPositionList = listOf(PrireNia.Position.MAIN, PrireNia.Position.POPUP),
            syncTokenList = listOf(SyncTimeToken(10, 20, 1, "m1")),
            adsTier = PrireNia.Tier.SYSTEM,
            adsConfigButton = PrireNiaConfigButton(defaultButtonText = "Go")
        )
        // The assertions below show that getDefaultAds(true) returns this row and
        // getDefaultAds(false) returns the campaign, so the flag splits the table in two.
        val default = PrireNia(adsId = "ad-3", cpmId = "cpm-3", order = 2, mac = "m3", isDefaultAds = true)
        db.adsDao().insertAll(arrayOf(campaign, default))

        // single() fails unless exactly one non-default row comes back.
        val stored = db.adsDao().getDefaultAds(false).single()
        assertEquals(campaign.slnd, stored.slnd)
        assertEquals(campaign.adsPositionList, stored.adsPositionList)
        assertEquals(campaign.syncTokenList, stored.syncTokenList)
        assertEquals(PrireNia.Tier.SYSTEM, stored.adsTier)
        assertEquals("Go", stored.adsConfigButton?.defaultButtonText)
        // The default row was built without adsTier and reads back with null.
        assertNull(db.adsDao().getDefaultAds(true).single().adsTier)

        // Flags the campaign row, matched by the values it was inserted with; deleting the flagged
        // rows then reports exactly one removal.
        db.adsDao().updateAppOnBackground(true, "ad-1", "cpm-1", 1, "m1")
        assertEquals(1, db.adsDao().deleteAppOnBackground(true))
        // Both halves of the table together now hold only the default ad-3.
        assertEquals(listOf("ad-3"), (db.adsDao().getDefaultAds(false) + db.adsDao().getDefaultAds(true)).map { it.adsId })
    }

    @Test
    fun statsAreStoredPerAdAndMarkedServedOnlyWhenMinimizedOrClicked() = runBlocking {
        // The stat read back for ad-1 must equal this token.
        val token = SyncTimeToken(10, 20, 1, "m1")
        // ad-1 carries a token, one click time and the clicked flag; ad-2 carries none of them and
        // is the contrast for markServed.
        db.statsDao().insertAll(arrayOf(
            PrireNiaStat(adsId = "ad-1", cpmId = "cpm-1", macId = "m1", token = token, clickTimeList = listOf(5L), isAdsClicked = true),
            PrireNiaStat(adsId = "ad-2", cpmId = "cpm-2", macId = "m2")
        ))

        // Per the assertions, only the clicked row ad-1 becomes served, and ad-2 stays unserved.
        db.statsDao().markServed(true, true, true)

        val stats = db.statsDao().getDefaultAds(false).associateBy { it.adsId }
        assertEquals(token, stats.getValue("ad-1").token)
        assertEquals(listOf(5L), stats.getValue("ad-1").clickTimeList)
        assertTrue(stats.getValue("ad-1").isServed)
        assertEquals(false, stats.getValue("ad-2").isServed)
        // Deleting by ad, campaign and mac ids returns the count of removed rows, here 1.
        assertEquals(1, db.statsDao().deleteByIds("ad-1", "cpm-1", "m1"))
        assertEquals(listOf("ad-2"), db.statsDao().getDefaultAds(false).map { it.adsId })
    }

    @Test
    fun aSyncForANodeOfTheSecondSystemHandsItsPopupCampaignFromTheDatabase() {
        val backend = TransitBackend().apply { start(0) }
        try {
            val api = Retrofit.Builder().baseUrl(backend.baseUrl())
                .addConverterFactory(GsonConverterFactory.create()).build()
                .create(AdsApi::class.java)
            // With Unconfined, the repository's coroutines run on the calling thread until they
            // first suspend.
            val repository = AdsRepository(
                api, db.adsDao(), db.statsDao(),
                PrireNiaPreferences(ApplicationProvider.getApplicationContext()),
                CoroutineScope(Dispatchers.Unconfined)
            )
            runBlocking { repository.startRequestSync(NodeRequest(2, 1, 20), null) }

            // toList collects until the flow completes, so getAdsFlow must end on its own for this
            // line to return.
            val popup = runBlocking { repository.getAdsFlow(PrireNia.Position.POPUP, AdType.BELBEVIA_ADS, null).toList() }
            // Only ad-2 is offered for the popup position, and that same campaign is the only
            // non-default row the sync stored.
            assertEquals(listOf("ad-2"), popup.map { it.adsId })
            assertEquals(listOf("ad-2"), runBlocking { db.adsDao().getDefaultAds(false) }.map { it.adsId })
        } finally {
            backend.stop()
        }
    }
}
