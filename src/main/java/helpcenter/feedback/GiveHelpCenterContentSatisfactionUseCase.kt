/*
 * Sends one yes-or-no vote on a topic's content to the repository, suspending until the call
 * returns.
 */
package helpcenter.feedback

import app.usecase.SuspendParamUseCase
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterContentId
import com.obvitix.transitia.repository.HelpCenterRepository
import javax.inject.Inject

/** Sends whether a topic's content helped. */
class GiveHelpCenterContentSatisfactionUseCase @Inject constructor(
    private val helpCenterRepository: HelpCenterRepository
) : SuspendParamUseCase<GiveHelpCenterContentSatisfactionUseCase.SatisfactionRequest>() {

    /**
     * Pairs the topic's full id with the vote.
     */
    data class SatisfactionRequest(val id: HelpCenterContentId, val isSatisfied: Boolean)

    /**
     * Runs in the caller's coroutine and returns what sendContentLevel returns.
     */
    suspend fun execute(request: SatisfactionRequest) =
        helpCenterRepository.sendContentLevel(request.id, request.isSatisfied)
}
