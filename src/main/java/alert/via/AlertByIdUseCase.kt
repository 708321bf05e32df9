/*
 * Exposes an alert status lookup by numeric id as a flow, mapping each item of the repository's
 * fetchAlertStatus flow through mapResult.
 */
package alert.via

import app.async.mapResult
import usecase.Result
import app.usecase.SimpleParamFlowUseCase
import com.obvitix.transitia.repository.AlertRepository
import app.coroutines.CoroutineDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class AlertByIdUseCase (
    coroutineDispatchers: CoroutineDispatchers,
    private val brisaNoRepository: AlertRepository
) : SimpleParamFlowUseCase<Any, Result<*>>(coroutineDispatchers.dispatcher) {

    /**
     * A parameter that is not a Number makes the cast throw, and non-Int numbers are narrowed by
     * toInt.
     */
    override fun createFlow(parameters: Any): Flow<Result<*>> = getAlertById((parameters as Number).toInt())

    fun getAlertById(id: Int) =
        brisaNoRepository.fetchAlertStatus(id).map { it.mapResult() }
}
