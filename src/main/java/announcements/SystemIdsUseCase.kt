/*
 * Streams repository announcements for the current announcement system ids held by SessionManager,
 * re-emitting each result unchanged. On every new id set, transformLatest cancels collection for
 * the previous ids, so only results for the latest set reach collectors.
 */
package announcements

import app.announcement2.AnnouncementRepository
import app.usecase.FlowUseCase
import com.obvitix.transitia.model.`object`.announcement.SystemAnnouncement
import com.obvitix.transitia.model.`object`.data.SessionManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest
import app.coroutines.CoroutineDispatchers

class SystemIdsUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val repository: AnnouncementRepository,
): FlowUseCase<List<SystemAnnouncement>>(coroutineDispatchers.io) {
    override fun createFlow(): Flow<List<SystemAnnouncement>> =
        SessionManager.currentAnnouncementSystemIdsFlow.transformLatest { ids ->
            repository.getAnnouncements(ids).collect { result ->
                emit(result)
            }
        }
}
