/*
 * Exposes an alert lookup by numeric code as a flow, mapping each item of the repository's
 * fetchAlertDetails flow through mapResult.
 */
package alert.via

import app.async.mapResult
import usecase.Result
import app.usecase.SimpleParamFlowUseCase
import com.obvitix.transitia.repository.AlertRepository
import app.coroutines.CoroutineDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class AlertByCodeUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val brisaNoRepository: AlertRepository
) : SimpleParamFlowUseCase<Any, Result<*>>(coroutineDispatchers.dispatcher) {

    /**
     * A parameter that is not a Number throws ClassCastException, and a Long is narrowed by toInt.
     */
    override fun createFlow(parameters: Any): Flow<Result<*>> = getAlertByCode((parameters as Number).toInt())

    fun getAlertByCode(code: Int) =
        brisaNoRepository.fetchAlertDetails(code).map { it.mapResult() }
}
