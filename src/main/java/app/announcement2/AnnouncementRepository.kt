package app.announcement2

import androidx.paging.PagingData
import app.usecase.Result
import com.obvitix.transitia.model.`object`.announcement.AnnouncementChannel
import com.obvitix.transitia.model.`object`.announcement.SystemAnnouncement
import com.obvitix.transitia.model.`object`.announcement.SystemAnnouncementInfo
import com.obvitix.transitia.model.`object`.area.Area
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import java.time.Instant
import kotlinx.coroutines.flow.Flow

/**
 * The announcements of the current systems as the use cases in `announcements` read and write
 * them: stored rows, paged lists, the channel (topic) settings and the refresh from the server.
 */
interface AnnouncementRepository {
    /** Sends the changed channel settings; one Loading, then the server's answer. */
    fun getChannels(channels: List<AnnouncementChannel>): Flow<Result<List<AnnouncementChannel>, StatResultV2>>

    /** The stored announcement with this id under this system, or null. */
    suspend fun getAnnouncement(announcementId: Int, systemId: Int): SystemAnnouncement?

    /** The stored announcements of these systems, as they change. */
    fun getAnnouncementList(systemIds: Set<Int>): Flow<List<SystemAnnouncement>>

    /** Fetches one announcement's full info and stores it under the given area tags. */
    fun pagingAnnouncements(systemId: Int, announcementId: Int, areaTags: List<Int>?): Flow<Result<SystemAnnouncementInfo, StatResultV2>>

    /** Fetches the announcements of these systems changed since the given time (all when null). */
    fun fetchAnnouncements(systemIds: Set<Int>, since: Instant?): Flow<Result<List<SystemAnnouncement>, StatResultV2>>

    /** Fetches the list of announcement channels the user can follow. */
    fun fetchAnnouncementList(): Flow<Result<List<AnnouncementChannel>, StatResultV2>>

    /** Pages of the stored announcements of these systems, loaded from the server as needed. */
    fun cachedAnnouncementsPaging(systemIds: Set<Int>, areas: List<Area>?): Flow<PagingData<SystemAnnouncement>>

    /** Marks the seen announcements of these systems as no longer new. */
    suspend fun refreshAnnouncements(systemIds: Set<Int>)

    /** Stores these announcements with their local flags. */
    suspend fun saveAnnouncementChannels(announcements: List<SystemAnnouncement>)

    /** The stored announcements of these systems (the banners are picked from them), as they change. */
    fun getAnnouncements(systemIds: Set<Int>): Flow<List<SystemAnnouncement>>
}
