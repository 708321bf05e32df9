/*
 * Sends an alert's current state to the alert repository and returns the reply as a flow of
 * usecase.Result. createFlow builds an UpdateAlertStatRequest from Parameters and wraps the
 * repository flow in StatUpdateFlow. That wrapper's collector passes every upstream Result through
 * mapResult before forwarding it. The io dispatcher is handed to the base class.
 */
package alert.via

import app.async.mapResult
import app.coroutines.CoroutineDispatchers
import app.usecase.Result
import app.usecase.SimpleParamFlowUseCase
import com.obvitix.transitia.model.`object`.alert.UpdateAlertStatRequest
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import com.obvitix.transitia.repository.AlertRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UpdateAlertStatUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val brisaNoRepository: AlertRepository
) : SimpleParamFlowUseCase<UpdateAlertStatUseCase.Parameters, usecase.Result<StatResultV2>>(
    coroutineDispatchers.io
) {
    override fun createFlow(parameters: Parameters): Flow<usecase.Result<StatResultV2>> {
        // Arguments go into UpdateAlertStatRequest by position, so their order must follow its
        // constructor; the nullable isActive, latitude and longitude pass through unchanged.
        val flow = brisaNoRepository.updateAlertStat(
            parameters.alertId, UpdateAlertStatRequest(
                parameters.isActive,
                parameters.isEnded,
                parameters.distance,
                parameters.latitude,
                parameters.longitude
            )
        )
        return StatUpdateFlow(flow)
    }

    /**
     * Each collect call collects source again through a new StatUpdateCollector, so values are
     * mapped only while someone collects.
     */
    internal class StatUpdateFlow(private val source: Flow<Result<StatResultV2, *>>) : Flow<usecase.Result<StatResultV2>> {
        override suspend fun collect(collector: FlowCollector<usecase.Result<StatResultV2>>) {

            val statUpdateCollector: FlowCollector<Result<StatResultV2, *>> =
                StatUpdateCollector(collector)
            source.collect(statUpdateCollector)
        }

        internal class StatUpdateCollector(
            private val collector: FlowCollector<usecase.Result<StatResultV2>>
        ) : FlowCollector<Result<StatResultV2, *>> {
            /**
             * Produces one output per input, in the same order, with no filtering; emit suspends
             * until the downstream collector takes the mapped value.
             */
            override suspend fun emit(value: Result<StatResultV2, *>) {
                val mappedResult = value.mapResult()
                collector.emit(mappedResult)
            }
        }
    }

    data class Parameters(
        val alertId: Int,
        val isActive: Boolean?,
        val isEnded: Boolean,
        val distance: Int,
        val latitude: Float?,
        val longitude: Float?
    )
}
