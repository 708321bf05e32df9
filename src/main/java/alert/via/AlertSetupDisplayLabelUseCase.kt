/*
 * Wraps the repository's alert summary stream for the given Int parameter, so that each emission
 * is a Result holding only the label detail. It runs on the dispatcher taken from
 * CoroutineDispatchers.
 */
package alert.via

import app.async.mapResult
import app.coroutines.CoroutineDispatchers
import app.usecase.ParamFlowUseCase
import com.obvitix.transitia.model.`object`.alert.AlertSetupDisplayLabel
import com.obvitix.transitia.repository.AlertRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import usecase.Result

/**
 * Loads the alert set-up labels of one vehicle type; a reply without a detail comes out as an Error.
 */
class AlertSetupDisplayLabelUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val brisaNoRepository: AlertRepository
) : ParamFlowUseCase<Int, Result<AlertSetupDisplayLabel>>(coroutineDispatchers.dispatcher) {

    /**
     * mapResult first turns each raw reply into a Result. The second map then unwraps its detail,
     * while errors and Loading pass through unchanged.
     */
    override fun createFlow(param: Int): Flow<Result<AlertSetupDisplayLabel>> =
        brisaNoRepository.fetchAlertSummary(param).map { it.mapResult() }.map { result ->
            when (result) {
                is Result.Success -> result.result.detail?.let { Result.Success(it) } ?: Result.Error(result.result.info)
                is Result.Error -> result
                Result.Loading -> Result.Loading
            }
        }
}
