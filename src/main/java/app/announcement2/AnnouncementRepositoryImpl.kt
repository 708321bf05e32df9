/*
 * Keeps system announcements in a local store through AnnouncementDao, fetches them and their
 * channels through AnnouncementApi, and reads the selected area from CurrentAreaRepository. Each
 * network method returns a cold flow that first emits Result.Loading and then one final Result. On
 * success, fetched announcements are written back to the store, so the observing flows and the
 * paging source pick them up. Before fetched announcements are saved, cachedAnnouncementsPaging
 * and fetchAnnouncements merge in the read, seen, new and banner flags already stored, which keeps
 * local user state across refreshes.
 */
package app.announcement2

import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import api.AnnouncementApi
import app.announcement.dao.AnnouncementDao
import app.usecase.Result
import com.obvitix.transitia.model.`object`.announcement.AnnouncementChannel
import com.obvitix.transitia.model.`object`.announcement.SystemAnnouncement
import com.obvitix.transitia.model.`object`.announcement.SystemAnnouncementInfo
import com.obvitix.transitia.model.`object`.area.Area
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import com.obvitix.transitia.repository.CurrentAreaRepository
import java.time.Instant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class AnnouncementRepositoryImpl(
    private val announcementDao: AnnouncementDao,
    private val announcementApi: AnnouncementApi,
    private val areaRepository: CurrentAreaRepository,
) : AnnouncementRepository {

    override suspend fun getAnnouncement(
        announcementId: Int,
        systemId: Int,
    ): SystemAnnouncement? {
        // Matches on both announcementId and systemId, because an announcement id alone is only
        // meaningful within its system.
        return announcementDao.findAnnouncement(announcementId, systemId)
    }

    /**
     * The flow is cold, so each collection makes a new getAnnouncementTopics call after emitting
     * Loading.
     */
    override fun fetchAnnouncementList(): Flow<Result<List<AnnouncementChannel>, StatResultV2>> = flow {
        emit(Result.Loading)
        emit(announcementApi.getAnnouncementTopics())
    }

    override fun getAnnouncements(
        systems: Set<Int>,
    ): Flow<List<SystemAnnouncement>> {
        // Null rows from the observed query are dropped, so collectors only ever receive non-null
        // announcements.
        return announcementDao.observeAnnouncementList(systems).map { it.filterNotNull() }
    }

    /**
     * Removes the stored announcements of the given systems, which the observing flows then stop
     * returning.
     */
    suspend fun deleteSystemAnnouncements(systems: Set<Int>) {
        return announcementDao.deleteAnnouncements(systems)
    }

    override fun fetchAnnouncements(
        systemIds: Set<Int>,
        since: Instant?,
    ): Flow<Result<List<SystemAnnouncement>, StatResultV2>> = flow {
        emit(Result.Loading)
        // The selected area is read once, so the request and the stored area tags use the same
        // area even if the selection changes during the call.
        val currentArea = areaRepository.selectedArea
        val tags = currentArea?.id?.toString() ?: ""
        // All cursor fields are null, so this asks for the newest page of at most 10
        // announcements, limited to those after since when it is given.
        val result = announcementApi.getAnnouncements(
            systemIds = systemIds,
            lastAnnouncementId = null,
            lastAnnouncementSystemId = null,
            lastAnnouncementAt = null,
            lastFetchingAnnouncementTime = since,
            importantOnly = null,
            limit = 10,
            areaId = tags,
        )
        emit(
            when (result) {
                is Result.Loading -> result
                is Result.Error -> result
                is Result.Success -> {
                    val announcementResult = result.result
                    val systemAnnouncementList =
                        announcementResult.systemAnnouncements ?: emptyList()
                    val newSystemAnnouncements =
                        systemAnnouncementList.map { it.getSystemAnnouncementId() }

                    // The DAO's answer to this upsert is searched below for previously stored
                    // copies, matched by announcementId and systemId.
                    val announcements =
                        announcementDao.upsertSystemAnnouncements(newSystemAnnouncements)

                    // Carry the locally stored flags over to the fetched announcements
                    systemAnnouncementList.forEach { announcement ->
                        val savedAnnouncement = announcements.find {
                            it.announcementId == announcement.announcementId && it.systemId == announcement.systemId
                        }
                        // For example, if announcement (1, system 5) was stored with isSeen true,
                        // it keeps that flag; a fresh (2, system 5) with no stored copy gets isNew
                        // and shouldShowBanner set to true.
                        if (savedAnnouncement != null) {
                            announcement.isNew = savedAnnouncement.isNew
                            announcement.isSeen = savedAnnouncement.isSeen
                            announcement.isRead = savedAnnouncement.isRead
                            announcement.shouldShowBanner = savedAnnouncement.shouldShowBanner
                        } else {
                            announcement.shouldShowBanner = true
                            announcement.isNew = true
                        }
                    }
                    // Without a selected area, the announcements are saved with an empty tag list.
                    val areaId =
                        if (currentArea != null) listOf(currentArea.id) else emptyList()
                    announcementDao.upsertSystemAnnouncementList(
                        systemAnnouncementList,
                        areaTags = areaId,
                    )
                    Result.Success(systemAnnouncementList)
                }
            },
        )
    }

    override fun pagingAnnouncements(
        systemId: Int,
        systemAnnouncementId: Int,
        areas: List<Int>?,
    ): Flow<Result<SystemAnnouncementInfo, StatResultV2>> = flow {
        emit(Result.Loading)
        val result = announcementApi.getSystemAnnouncement(
            systemId = systemId,
            announcementId = systemAnnouncementId,
        )

        // Only a success is stored, tagged with the caller's areas; a Loading or Error result is
        // passed on unchanged.
        if (result is Result.Success) {
            val announcement = result.result.toSystemAnnouncement()
            announcementDao.upsertSystemAnnouncementList(listOf(announcement), areaTags = areas)
        }
        // The API result is emitted as-is, so the caller receives the server's info rather than
        // the converted SystemAnnouncement.
        emit(result)
    }

    override fun getAnnouncementList(systems: Set<Int>): Flow<List<SystemAnnouncement>> {
        return announcementDao.observeAnnouncementList(systems).map { it.filterNotNull() }
    }

    override fun getChannels(announcementChannels: List<AnnouncementChannel>): Flow<Result<List<AnnouncementChannel>, StatResultV2>> = flow {
        emit(Result.Loading)
        emit(
            when (val result = announcementApi.enableAnnouncementTopics(
                announcementChannels.map {
                    // Each channel becomes one request entry; the banner notification bit is set
                    // in tpc_flag when enabled and in tpc_mask when clicked, otherwise 0.
                    mapOf(
                        "topic_id" to (it.topicId ?: ""),
                        "tpc_flag" to if (it.isEnabled) AnnouncementChannel.TopicBitFlag.BANNER_NOTIFICATION.bitFlag else 0,
                        "tpc_mask" to if (it.isClicked) AnnouncementChannel.TopicBitFlag.BANNER_NOTIFICATION.bitFlag else 0,
                    )
                },
            )) {
                // A success answers with the channels as sent, now stored on the server.
                is Result.Success -> Result.Success(announcementChannels, result.headers)
                is Result.Error -> Result.Error(result.error)
                // The API result is rewrapped so that its type matches the channel list the caller
                // gets back.
                Result.Loading -> Result.Loading
            },
        )
    }

    /** Marks the seen announcements of these systems as no longer new. */
    override suspend fun refreshAnnouncements(systemIds: Set<Int>) {
        // first takes one snapshot of the observed list instead of staying subscribed, so the
        // upsert below cannot retrigger this method.
        val seen = announcementDao.observeAnnouncementList(systemIds).first()
            .filterNotNull().filter { it.isSeen && it.isNew }
        seen.forEach { it.isNew = false }
        announcementDao.upsertSystemAnnouncementList(seen)
    }

    override suspend fun saveAnnouncementChannels(systemAnnouncements: List<SystemAnnouncement>) {
        return announcementDao.upsertSystemAnnouncementList(systemAnnouncements)
    }

    /**
     * Pages of 10 are read from the DAO's paging source, while AnnouncementRemoteMediator loads
     * more from the API into the DAO; prefetchDistance 1 starts a load when the last item comes
     * into view.
     */
    @OptIn(ExperimentalPagingApi::class)
    override fun cachedAnnouncementsPaging(
        systems: Set<Int>,
        areas: List<Area>?,
    ): Flow<PagingData<SystemAnnouncement>> = Pager(
        config = PagingConfig(
            pageSize = 10,
            prefetchDistance = 1,
            enablePlaceholders = false,
        ),
        remoteMediator = AnnouncementRemoteMediator(
            systemIds = systems,
            areas = areas,
            announcementDao = announcementDao,
            announcementApi = announcementApi,
        ),
        pagingSourceFactory = { createPagingSource(systems) },
    ).flow

    /**
     * Paging calls this factory again after each invalidation, which happens when the mediator
     * writes to the DAO, so each call returns a new source.
     */
    private fun createPagingSource(systemIds: Set<Int>): PagingSource<Int, SystemAnnouncement> {
        return announcementDao.pagingSource(systemIds)
    }
}
