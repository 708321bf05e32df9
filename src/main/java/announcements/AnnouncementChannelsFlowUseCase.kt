/*
 * Turns the repository's channel stream for the given channel list into a flow of results on the
 * io dispatcher. Each success is held back until a preference observation has produced a value
 * other than Loading.
 */
package announcements

import app.announcement2.AnnouncementRepository
import app.async.mapResult
import app.coroutines.CoroutineDispatchers
import usecase.Result
import com.obvitix.transitia.model.`object`.announcement.AnnouncementChannel
import app.usecase.SimpleParamFlowUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class AnnouncementChannelsFlowUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val announcementRepository: AnnouncementRepository,
    private val getAnnouncementChannelsUseCase: AnnouncementPreferenceUseCase
): SimpleParamFlowUseCase<List<AnnouncementChannel>, Result<List<AnnouncementChannel>>>(coroutineDispatchers.io) {

    public override fun createFlow(param: List<AnnouncementChannel>): Flow<Result<List<AnnouncementChannel>>> {
        // Emissions are mapped one at a time, so the suspending wait inside the lambda delays this
        // emission and every later one. Emissions that are not a success pass straight through to
        // mapResult.
        return announcementRepository.getChannels(param)
            .map { result ->
                if (result is app.usecase.Result.Success) {
                    // wait for the first channel preference value before emitting a success (the
                    // refreshed list, not the Loading that comes before it)
                    getAnnouncementChannelsUseCase.observeAnnouncements(true).first { it !is Result.Loading }
                }
                result.mapResult()
            }
    }


}
