/*
 * Exposes the repository's layer-node stream for one system and subsystem as a use case.
 * createFlow passes both ids to the repository and converts each emission with mapResult into the
 * Result<Subsystem> that the base class publishes.
 */
package app.calnerel

import app.async.mapResult
import app.coroutines.CoroutineDispatchers
import usecase.Result
import app.usecase.SimpleParamFlowUseCase
import com.obvitix.transitia.model.`object`.subsystem.Subsystem
import com.obvitix.transitia.repository.SystemLayerNodeRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Streams one subsystem (with its network sequences) of a system on the io dispatcher.
 */
class LayerNodesUseCase (
    coroutineDispatchers: CoroutineDispatchers,
    private val transportRepository: SystemLayerNodeRepository,
) : SimpleParamFlowUseCase<LayerNodesUseCase.Parameters, Result<Subsystem>>(coroutineDispatchers.io) {

    /**
     * Both ids go to the repository unchanged, with no range check here.
     */
    data class Parameters(val systemId: Int, val subsystemId: Int)

    override fun createFlow(parameters: Parameters): Flow<Result<Subsystem>> =
        transportRepository.getLayerNodes(parameters.systemId, parameters.subsystemId)
            .map { it.mapResult() }
}
