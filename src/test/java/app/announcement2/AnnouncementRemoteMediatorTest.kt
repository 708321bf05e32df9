/*
 * Runs AnnouncementRemoteMediator against a local TransitBackend and an in-memory Room database.
 * The API goes through Retrofit, with a Gson that reads Instant through InstantJsonAdapter and
 * with the app's Result call adapter. One test seeds two rows carrying local flags and runs a
 * REFRESH and then an APPEND. It checks that a fetched row keeps its stored read flag, that new
 * rows are flagged new and for the banner, and that a row the backend leaves out survives the
 * refresh but is gone once the last page is loaded. The other test checks that storing pages
 * invalidates a paging source read from the table.
 */
package app.announcement2

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import api.AnnouncementApi
import app.announcement.dao.SystemAnnouncementDao
import app.billing.storage.StorageTestDatabase
import app.network.ResultCallAdapterFactory
import backend.TransitBackend
import com.google.gson.GsonBuilder
import com.obvitix.transitia.model.`object`.InstantJsonAdapter
import com.obvitix.transitia.model.`object`.announcement.Announcement
import com.obvitix.transitia.model.`object`.announcement.SystemAnnouncement
import com.obvitix.transitia.model.`object`.area.Area
import java.time.Instant
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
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

/** The announcements list (paged): the remote mediator caches the backend's pages in the announcement table. */
@OptIn(ExperimentalPagingApi::class)
@RunWith(RobolectricTestRunner::class)
class AnnouncementRemoteMediatorTest {
    private val backend = TransitBackend()
    private lateinit var db: StorageTestDatabase
    private lateinit var dao: SystemAnnouncementDao
    private lateinit var api: AnnouncementApi

    @Before
    fun setUp() {
        backend.start(0)
        db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), StorageTestDatabase::class.java).build()
        dao = SystemAnnouncementDao(db)
        // Registering a type hierarchy adapter makes Instant and any subtype go through
        // InstantJsonAdapter when announcement JSON is read.
        val gson = GsonBuilder().registerTypeHierarchyAdapter(Instant::class.java, InstantJsonAdapter()).create()
        api = AnnouncementApi.AnnouncementApiImpl(
            Retrofit.Builder().baseUrl(backend.baseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(ResultCallAdapterFactory())
                .build().create(AnnouncementApi.AnnouncementRetrofitApi::class.java)
        )
    }

    @After
    fun tearDown() {
        // Each test gets a fresh database and backend from setUp, and both are released here.
        db.close()
        backend.stop()
    }

    /**
     * Stored rows differ only by id, announcement time and the read argument, which fills three
     * flag positions, once negated, so a read row is stored as not new.
     */
    private fun stored(id: Int, at: String, read: Boolean) = SystemAnnouncement(
        id, 1, "subject $id", "info $id", null, null, Announcement.AnnouncementType.GENERAL, null, null,
        Instant.parse(at), null, false, true, read, !read, read, false, 1, false,
        null, null, null, null, null, null, null, null, null
    )

    /**
     * Wraps the given items as the only loaded page, with no keys, no anchor position, a page size
     * of 10 and no leading placeholders; this is the state handed to the mediator's load.
     */
    private fun state(items: List<SystemAnnouncement>) = PagingState<Int, SystemAnnouncement>(
        listOf(PagingSource.LoadResult.Page<Int, SystemAnnouncement>(items, null, null)), null, PagingConfig(10), 0
    )

    @Test
    fun pagesAreCachedWithTheLocalFlagsAndWhatTheBackendNoLongerSendsIsDroppedAtTheEnd() = runBlocking {
        // Announcement 1 is stored as read. Announcement 99 is one the backend does not return, so
        // it shows what happens to rows that are absent from the response.
        dao.upsertSystemAnnouncementList(listOf(stored(1, "2026-12-10T08:00:00Z", read = true), stored(99, "2026-01-01T00:00:00Z", read = false)))
        val mediator = AnnouncementRemoteMediator(setOf(1), listOf(Area(id = 2)), dao, api)

        // initialize is called before the first load, as Paging does; its result is not checked.
        mediator.initialize()
        val first = mediator.load(LoadType.REFRESH, state(emptyList()))
        assertFalse((first as RemoteMediator.MediatorResult.Success).endOfPaginationReached)

        val page = dao.observeAnnouncementList(setOf(1)).first().filterNotNull().associateBy { it.announcementId }
        // 99 is still present after the REFRESH, so rows missing from a response are kept while
        // more pages remain.
        assertEquals(setOf(1, 2, 99), page.keys)
        assertTrue(page.getValue(1).isRead)
        assertFalse(page.getValue(1).isNew)
        assertTrue(page.getValue(2).isNew && page.getValue(2).shouldShowBanner)
        // Announcement 2 carries the area tag [[2]], matching the Area(id = 2) passed to the
        // mediator.
        assertEquals(listOf(listOf(2)), page.getValue(2).areaTags)

        // The APPEND state lists the rows just loaded, and this load reaches the end of
        // pagination.
        val last = mediator.load(LoadType.APPEND, state(listOf(page.getValue(2), page.getValue(1))))
        assertTrue((last as RemoteMediator.MediatorResult.Success).endOfPaginationReached)
        // Once the end is reached, 99 is removed while 1 and 2 remain.
        assertEquals(setOf(1, 2), dao.observeAnnouncementList(setOf(1)).first().filterNotNull().map { it.announcementId }.toSet())
    }

    @Test
    fun aListShownFromTheTableReloadsWhenTheMediatorStoresPages() = runBlocking {
        // This source is loaded once before the mediator writes, so it has something that can be
        // invalidated.
        val shown = dao.pagingSource(setOf(1))
        shown.load(PagingSource.LoadParams.Refresh(null, 10, false))
        AnnouncementRemoteMediator(setOf(1), listOf(Area(id = 2)), dao, api).load(LoadType.REFRESH, state(emptyList()))
        // Polls every 10 ms until the source is invalid; withTimeout fails the test after 5
        // seconds if the write never reaches it.
        withTimeout(5_000) { while (!shown.invalid) delay(10) }
    }
}
