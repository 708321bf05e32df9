/*
 * Use case that sends a help center feedback request through the repository and maps each emitted
 * repository response with mapResult into a Result.
 */
package helpcenter.feedback

import app.async.mapResult
import com.obvitix.transitia.model.`object`.helpcenter.HelpCenterFeedbackRequest
import com.obvitix.transitia.repository.HelpCenterRepository
import app.coroutines.CoroutineDispatchers
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import usecase.Result
import app.usecase.SimpleParamFlowUseCase

class SubmitHelpCenterFeedbackUseCase @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    private val helpCenterRepository: HelpCenterRepository
) : SimpleParamFlowUseCase<HelpCenterFeedbackRequest, Result<Any?>>(coroutineDispatchers.io) {
    /**
     * Each repository emission is mapped one-to-one; the flow's dispatching comes from the io
     * dispatcher handed to the base class.
     */
    override fun createFlow(parameters: HelpCenterFeedbackRequest): Flow<Result<Any?>> =
        helpCenterRepository.sendFeedback(parameters)
            .map { it.mapResult() }
}
