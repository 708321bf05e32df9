/*
 * Supplies the announcement channel list, either from stored user preferences or from the
 * repository. A repository success is written back into preferences before it is mapped, so later
 * non-refresh calls can serve the stored copy. The Boolean parameter forces the repository path;
 * otherwise the stored list is used unless it is empty.
 */
package announcements

import app.announcement2.AnnouncementRepository
import app.async.mapResult
import usecase.Result
import app.usecase.SimpleParamFlowUseCase
import com.obvitix.transitia.model.`object`.announcement.AnnouncementChannel
import com.obvitix.transitia.model.preference.CurrentUserPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import app.coroutines.CoroutineDispatchers

class AnnouncementPreferenceUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val repository: AnnouncementRepository,
    private val preferences: CurrentUserPreferences
): SimpleParamFlowUseCase<Boolean, Result<Any>>(coroutineDispatchers.io) {
    override fun createFlow(param: Boolean): Flow<Result<Any>> {
        return observeAnnouncements(param)
    }

    private fun repositoryFlow(): Flow<Result<Any>> = repository.fetchAnnouncementList().map { result ->
        if (result is app.usecase.Result.Success) {
            // Stores a new mutable copy of the result list, replacing what preferences held.
            preferences.setAnnouncementList(result.result.toMutableList())
        }
        result.mapResult()
    }

    fun observeAnnouncements(refresh: Boolean): Flow<Result<Any>> {
        if (refresh) {
            // Refreshing always goes to the repository
            return repositoryFlow()

        }
        val announcements: List<AnnouncementChannel> =preferences.getAnnouncementList()
        // An empty stored list counts as nothing cached, so the repository is queried instead.
        if (announcements.isNotEmpty()) {
            // Serve the stored list without querying the repository
            return flow {
                emit(Result.Success(announcements))
            }
        } else{
            return repositoryFlow()
        }

    }
}
