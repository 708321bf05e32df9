/*
 * Builds a paging stream of announcements for the session's current systems, optionally limited to
 * the given areas. The stream is cached in a scope the caller supplies, so collectors share the
 * pages already loaded.
 */
package announcements

import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.announcement2.AnnouncementRepository
import app.coroutines.CoroutineDispatchers
import app.usecase.ParamFlowUseCase
import com.obvitix.transitia.model.`object`.announcement.SystemAnnouncement
import com.obvitix.transitia.model.`object`.area.Area
import com.obvitix.transitia.model.`object`.data.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.transformLatest

class CachedAnnouncementPagingUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val announcementRepository: AnnouncementRepository,
): ParamFlowUseCase<CachedAnnouncementPagingUseCase.Parameters, PagingData<SystemAnnouncement>>(coroutineDispatchers.io) {

    public override fun createFlow(param: Parameters): Flow<PagingData<SystemAnnouncement>> {
        // When the system ids change, transformLatest and collectLatest cancel the old pager's
        // collection, and a new pager is built and cached. Pages from the previous systems are
        // therefore dropped.
        return SessionManager.currentAnnouncementSystemIdsFlow.transformLatest { systemIds ->
            announcementRepository.cachedAnnouncementsPaging(
                systemIds,
                param.areas,
            ).cachedIn(param.coroutineScope).collectLatest { pagingData ->
                emit(pagingData)
            }
        }


    }

    /**
     * coroutineScope sets how long the cache lives; cancelling it ends the cached paging flow.
     */
    data class Parameters(
        val coroutineScope: CoroutineScope,
        val areas: List<Area>?,
    )
}
