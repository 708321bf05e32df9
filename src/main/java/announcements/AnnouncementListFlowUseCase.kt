/*
 * Streams the announcement list for whichever systems the session currently tracks, and queries
 * the repository again each time those system ids change.
 */
package announcements

import app.announcement2.AnnouncementRepository
import app.coroutines.CoroutineDispatchers
import app.usecase.FlowUseCase
import com.obvitix.transitia.model.`object`.announcement.SystemAnnouncement
import com.obvitix.transitia.model.`object`.data.SessionManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest

class AnnouncementListFlowUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val announcementRepository: AnnouncementRepository,
): FlowUseCase<List<SystemAnnouncement>>(coroutineDispatchers.io) {

    override fun createFlow(): Flow<List<SystemAnnouncement>> {
        // transformLatest cancels the running collection when new system ids arrive, so lists for
        // an old set of systems stop being emitted once the session moves on.
        return SessionManager.currentAnnouncementSystemIdsFlow.transformLatest { systemIds ->
            announcementRepository.getAnnouncementList(systemIds).collect { announcements ->
                emit(announcements)
            }
        }
    }
}
