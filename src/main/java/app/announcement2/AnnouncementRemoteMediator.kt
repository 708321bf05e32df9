/*
 * A Paging RemoteMediator that fetches system announcements page by page from the API and stores
 * them in the local database through the DAO. initialize sets the archive flag on the selected
 * systems' stored announcements and then requests an initial refresh. load sets the flag again on
 * refresh, uses the last loaded item's id as the cursor on append, and never prepends. Each
 * successful page is merged with stored seen, read and banner state inside one transaction. An
 * empty page ends pagination and deletes the archived announcements for these systems.
 */
package app.announcement2

import androidx.paging.ExperimentalPagingApi
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.paging.LoadType
import androidx.room.withTransaction
import app.announcement.dao.AnnouncementDao
import app.usecase.Result
import api.AnnouncementApi
import com.obvitix.transitia.model.`object`.announcement.SystemAnnouncement
import com.obvitix.transitia.model.`object`.announcement.SystemAnnouncementId
import com.obvitix.transitia.model.`object`.area.Area
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

@OptIn(ExperimentalPagingApi::class)
class AnnouncementRemoteMediator(
    private val systemIds: Set<Int>,
    private val areas: List<Area>?,
    private val announcementDao: AnnouncementDao,
    private val announcementApi: AnnouncementApi
): RemoteMediator<Int, SystemAnnouncement>()
{
    override suspend fun initialize(): InitializeAction {
        // Archive all announcement when load or reload
        announcementDao.updateAnnouncementFlags(systemIds, flag = true)

        //  LAUNCH_INITIAL_REFRESH = load()
        return InitializeAction.LAUNCH_INITIAL_REFRESH
    }

    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, SystemAnnouncement>,
    ): MediatorResult {
        // Stays null on refresh, so the request sends no cursor fields and starts from the first
        // page.
        var announcementPageId: SystemAnnouncementId? = null
        when (loadType){
            LoadType.REFRESH -> {
                announcementDao.updateAnnouncementFlags(systemIds, flag = true)
            }
            LoadType.PREPEND -> {
                return MediatorResult.Success(
                    endOfPaginationReached = true
                )
            }
            LoadType.APPEND -> {
                // With no loaded item or no id there is no cursor, so it reports success without a
                // request, and endOfPaginationReached = false leaves Paging free to ask for an
                // append again.
                val lastItem = state.lastItemOrNull() ?: return MediatorResult.Success(endOfPaginationReached = false)
                announcementPageId = lastItem.getSystemAnnouncementId() ?: return MediatorResult.Success(endOfPaginationReached = false)

                // Every append waits 1.5 seconds before calling the API; refreshes are not
                // delayed.
                delay(1500.milliseconds)
            }
        }


        // Only the first area is sent; a null or empty list gives areaId "" and, later, no area
        // tags.
        val firstSelectedArea = areas?.firstOrNull()

        when (val response = announcementApi.getAnnouncements(
            //  system ids
            systemIds,

            lastAnnouncementId = announcementPageId?.announcementId,
            lastAnnouncementSystemId = announcementPageId?.systemId,
            lastAnnouncementAt = announcementPageId?.announcementAt,
            lastFetchingAnnouncementTime = null,
            importantOnly = null,
            limit = 10,
            areaId = firstSelectedArea?.id?.toString() ?: ""
        )) {
            // A Loading reply counts as a failure too, and the error carries a bare Exception with
            // no message.
            Result.Loading, is Result.Error -> {
                return MediatorResult.Error(
                    throwable = Exception()
                )
            }
            is Result.Success -> {
                val newAnnouncements = response.result.systemAnnouncements ?: emptyList()
                // The id upsert and the full-row upsert commit together, so stored flags are never
                // read and rewritten half-way.
                announcementDao.getDatabase().withTransaction {
                    // load all announcements from database to find the relation between fetched
                    // announcement and database's announcement
                    // such as seen/unseen
                    val seenAnnouncementMap = announcementDao
                        .upsertSystemAnnouncements(newAnnouncements.map { it.getSystemAnnouncementId() })

                    // Matches on the announcementId and systemId pair. A stored match keeps its
                    // isSeen, isRead and shouldShowBanner values; an unmatched item gets its
                    // banner turned on. Example: a stored, seen item ends with isNew = false.
                    val updatedNewAnnouncements = newAnnouncements.map {
                        val existingAnnouncement = seenAnnouncementMap.find { a ->
                            a.announcementId == it.announcementId && a.systemId == it.systemId
                        }

                        if (existingAnnouncement != null) {
                            it.isSeen = existingAnnouncement.isSeen
                            it.isRead = existingAnnouncement.isRead
                            it.shouldShowBanner = existingAnnouncement.shouldShowBanner
                        } else {
                            it.shouldShowBanner = true
                        }

                        it.isNew = !it.isSeen

                        it
                    }.toMutableList()
                    val areaIds = firstSelectedArea?.let { a -> listOf(a.id) }.orEmpty()
                    announcementDao.upsertSystemAnnouncementList(
                        updatedNewAnnouncements, areaTags = areaIds
                    )
                }

                // Only an empty page ends pagination. A page of 3 out of a limit of 10 still leads
                // to another append, and the empty reply to that append ends it.
                val endOfPaginationReached = newAnnouncements.isEmpty()
                if (endOfPaginationReached) {
                    // Archived rows are deleted only when the list is paged to its end, so an
                    // error or an abandoned scroll leaves them in place.
                    announcementDao.deleteArchivedAnnouncements(systemIds)
                }

                return MediatorResult.Success(
                    endOfPaginationReached = endOfPaginationReached,
                )
            }
        }
    }

}
