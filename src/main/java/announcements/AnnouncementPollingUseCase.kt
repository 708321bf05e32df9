/*
 * Polls announcements for the current set of announcement system ids and emits each repository
 * result after mapping it. Whenever SessionManager publishes a new id set, transformLatest cancels
 * the running loop and starts a fresh one for those ids. Each pass fetches only when more than
 * interval milliseconds have passed since the last successful fetch recorded for the ids, then
 * waits interval before checking again.
 */
package announcements

import app.announcement2.AnnouncementRepository
import app.async.mapResult
import usecase.Result
import app.usecase.SimpleParamFlowUseCase
import com.obvitix.transitia.model.`object`.announcement.SystemAnnouncement
import com.obvitix.transitia.model.`object`.data.SessionManager
import java.time.Instant
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest
import app.coroutines.CoroutineDispatchers

class AnnouncementPollingUseCase constructor(
    coroutineDispatchers: CoroutineDispatchers,
    private val repository: AnnouncementRepository
): SimpleParamFlowUseCase<Long, Result<List<SystemAnnouncement>>>(coroutineDispatchers.io) {
    override fun createFlow(param: Long): Flow<Result<List<SystemAnnouncement>>> {
        return observeAnnouncements(param)
    }

    fun observeAnnouncements(interval: Long): Flow<Result<List<SystemAnnouncement>>> =
        SessionManager.currentAnnouncementSystemIdsFlow.transformLatest { ids ->
            while(true){
                val now = Instant.now()
                val lastFetched = SessionManager.lastAnnouncementFetchingInstant[ids]
                // With no recorded fetch the baseline is 0, so the first pass always fetches; with
                // interval 60000 and a fetch 30000 ms ago, the pass is skipped.
                val isIntervalExpired: Boolean = now.toEpochMilli() - (lastFetched?.toEpochMilli() ?: 0L) > interval
                if(isIntervalExpired){
                    repository.fetchAnnouncements(ids, lastFetched).collect { result ->
                        val mapped = result.mapResult()
                        if(mapped is Result.Success) {
                            // Only a success advances the timestamp, so a failure is retried next
                            // pass; now is read before fetching, so fetch time counts toward the
                            // interval.
                            SessionManager.lastAnnouncementFetchingInstant[ids] = now
                        }
                        emit(mapped)
                    }
                }
                delay(interval)
            }
        }
}
