/*
 * Exposes the repository's paging query as a flow on the io dispatcher. The query is keyed by
 * system, announcement and optional area tags, and mapResult converts each emission into the use
 * case's Result type.
 */
package announcements

import app.announcement2.AnnouncementRepository
import app.async.mapResult
import app.coroutines.CoroutineDispatchers
import usecase.Result
import com.obvitix.transitia.model.`object`.announcement.SystemAnnouncementInfo
import app.usecase.SimpleParamFlowUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class AnnouncementPagingUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val announcementRepository: AnnouncementRepository,
): SimpleParamFlowUseCase<AnnouncementPagingUseCase.Parameters, Result<SystemAnnouncementInfo>>(coroutineDispatchers.io) {

    public override fun createFlow(param: Parameters): Flow<Result<SystemAnnouncementInfo>> {
        return  announcementRepository.pagingAnnouncements(
            param.systemId,
            param.announcementId,
            param.areaTags
        ).map { result -> result.mapResult() }
    }

    /**
     * areaTags may be null; it is passed to the repository unchanged, so the repository decides
     * how null is handled.
     */
    data class Parameters(
        val systemId: Int,
        val announcementId: Int,
        val areaTags: List<Int>?,
    )
}
