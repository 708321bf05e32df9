package announcements

import androidx.paging.PagingData
import androidx.test.core.app.ApplicationProvider
import app.announcement2.AnnouncementRepository
import app.coroutines.CoroutineDispatchers
import com.obvitix.transitia.model.`object`.announcement.AnnouncementChannel
import com.obvitix.transitia.model.`object`.announcement.SystemAnnouncement
import com.obvitix.transitia.model.`object`.announcement.SystemAnnouncementInfo
import com.obvitix.transitia.model.`object`.area.Area
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import com.obvitix.transitia.model.preference.CurrentUserPreferences
import java.time.Instant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import usecase.Result

@RunWith(RobolectricTestRunner::class)
class AnnouncementPreferenceUseCaseTest {

    /** A repository whose channel list comes from the server as [answer]; counts the fetches. */
    private class ChannelListRepository(val answer: app.usecase.Result<List<String>, StatResultV2>) : AnnouncementRepository {
        var fetches = 0
        override fun fetchAnnouncementList(): Flow<app.usecase.Result<List<String>, StatResultV2>> {
            fetches++
            return flowOf(answer)
        }
        override fun getChannels(channels: List<AnnouncementChannel>) = emptyFlow<app.usecase.Result<List<AnnouncementChannel>, StatResultV2>>()
        override suspend fun getAnnouncement(announcementId: Int, systemId: Int): SystemAnnouncement? = null
        override fun getAnnouncementList(systemIds: Set<Int>) = emptyFlow<List<SystemAnnouncement>>()
        override fun pagingAnnouncements(systemId: Int, announcementId: Int, areaTags: List<Int>?) =
            emptyFlow<app.usecase.Result<SystemAnnouncementInfo, StatResultV2>>()
        override fun fetchAnnouncements(systemIds: Set<Int>, since: Instant?) =
            emptyFlow<app.usecase.Result<List<SystemAnnouncement>, StatResultV2>>()
        override fun cachedAnnouncementsPaging(systemIds: Set<Int>, areas: List<Area>?) = emptyFlow<PagingData<SystemAnnouncement>>()
        override suspend fun refreshAnnouncements(systemIds: Set<Int>) {}
        override suspend fun saveAnnouncementChannels(announcements: List<SystemAnnouncement>) {}
        override fun getAnnouncements(systemIds: Set<Int>) = emptyFlow<List<SystemAnnouncement>>()
    }

    @Test
    fun aFetchedChannelListIsStoredAndServedFromThePreferencesUntilARefresh() = runBlocking {
        val preferences = CurrentUserPreferences(ApplicationProvider.getApplicationContext())
        val repository = ChannelListRepository(app.usecase.Result.Success(listOf("traffic", "service")))
        val useCase = AnnouncementPreferenceUseCase(CoroutineDispatchers(), repository, preferences)

        // nothing stored yet: the list comes from the server and is kept
        assertEquals(listOf(Result.Success(listOf("traffic", "service"))), useCase.observeAnnouncements(false).toList())
        assertEquals(listOf("traffic", "service"), preferences.getAnnouncementList())
        assertEquals(1, repository.fetches)

        // stored: served without asking the server
        assertEquals(listOf(Result.Success(listOf("traffic", "service"))), useCase.observeAnnouncements(false).toList())
        assertEquals(1, repository.fetches)

        // a refresh always asks the server
        useCase.observeAnnouncements(true).toList()
        assertEquals(2, repository.fetches)
    }
}
