/*
 * Builds AnnouncementRepositoryImpl on an in-memory Room database and a single Retrofit client
 * aimed at a local TransitBackend. The area repository and its ads repository run on the
 * list-backed ad DAOs. The test first fetches announcements and checks that the list flow shows
 * exactly the fetched ids, all new and for the banner. It then marks one announcement seen through
 * saveAnnouncementChannels, refreshes and fetches again. Finally it checks that the flags set
 * locally are not overwritten by the backend's copy.
 */
package app.announcement2

import ads.repository.AdsApi
import ads.repository.AdsRepository
import ads.repository.InMemoryCacheDao
import ads.repository.InMemoryStatDao
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import api.AnnouncementApi
import api.AreaApi
import app.announcement.dao.SystemAnnouncementDao
import app.billing.storage.StorageTestDatabase
import app.network.ResultCallAdapterFactory
import app.usecase.Result
import backend.TransitBackend
import co.belbevia.viaadsdigital.preference.PrireNiaPreferences
import com.google.gson.GsonBuilder
import com.obvitix.transitia.model.`object`.InstantJsonAdapter
import com.obvitix.transitia.repository.CurrentAreaRepository
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The announcement refresh: what the backend sends is stored, the list flow shows it, and local flags survive a refresh. */
@RunWith(RobolectricTestRunner::class)
class AnnouncementRepositoryImplTest {
    private val backend = TransitBackend()
    private lateinit var db: StorageTestDatabase
    private lateinit var repository: AnnouncementRepositoryImpl

    @Before
    fun setUp() {
        backend.start(0)
        db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), StorageTestDatabase::class.java).build()
        val gson = GsonBuilder().registerTypeHierarchyAdapter(Instant::class.java, InstantJsonAdapter()).create()
        // One Retrofit instance serves the ads, announcement and area APIs, all against the
        // backend's base URL and all with the Result call adapter.
        val retrofit = Retrofit.Builder().baseUrl(backend.baseUrl())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(ResultCallAdapterFactory())
            .build()
        // The ads repository keeps its data in the list DAOs, so no ads tables are needed.
        // Dispatchers.Unconfined runs launched work on the caller's thread until its first
        // suspension.
        val ads = AdsRepository(retrofit.create(AdsApi::class.java),
            InMemoryCacheDao(), InMemoryStatDao(),
            PrireNiaPreferences(ApplicationProvider.getApplicationContext()), CoroutineScope(Dispatchers.Unconfined))
        repository = AnnouncementRepositoryImpl(
            SystemAnnouncementDao(db),
            AnnouncementApi.AnnouncementApiImpl(retrofit.create(AnnouncementApi.AnnouncementRetrofitApi::class.java)),
            CurrentAreaRepository(AreaApi.AreaApiImpl(retrofit.create(AreaApi.AreaRetrofitApi::class.java)), ads),
        )
    }

    @After
    fun tearDown() {
        db.close()
        backend.stop()
    }

    @Test
    fun aRefreshStoresTheBackendsAnnouncementsAndKeepsWhatTheUserHasSeen() = runBlocking {
        // Any Result.Loading emissions are skipped, and the first other result is taken.
        val fetched = repository.fetchAnnouncements(setOf(1), null).first { it !is Result.Loading }
        val sent = (fetched as Result.Success).result.map { it.announcementId }.toSet()
        // An empty response would let the later checks pass without testing anything, so the
        // backend has to send at least one announcement.
        assertTrue(sent.isNotEmpty())

        val listed = repository.getAnnouncementList(setOf(1)).first()
        assertEquals(sent, listed.map { it.announcementId }.toSet())
        // Freshly stored rows are all new and all for the banner.
        assertTrue(listed.all { it.isNew && it.shouldShowBanner })

        // apply changes the listed object itself, and that same object is what gets saved.
        val seen = listed.first().apply { isSeen = true; shouldShowBanner = false }
        repository.saveAnnouncementChannels(listOf(seen))
        // A refresh and a second fetch both run before the check, so the flags on the seen row
        // must survive both.
        repository.refreshAnnouncements(setOf(1))
        repository.fetchAnnouncements(setOf(1), null).first { it !is Result.Loading }

        val again = repository.getAnnouncementList(setOf(1)).first().first { it.announcementId == seen.announcementId }
        assertTrue(again.isSeen)
        // isNew is false too, although only isSeen and shouldShowBanner were set.
        assertFalse(again.isNew)
        assertFalse(again.shouldShowBanner)
    }
}
