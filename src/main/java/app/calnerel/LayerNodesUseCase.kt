package app.calnerel

import app.async.mapResult
import app.coroutines.CoroutineDispatchers
import app.usecase.Result
import app.usecase.SimpleParamFlowUseCase
import com.obvitix.transitia.model.`object`.node.Node
import com.obvitix.transitia.repository.SystemLayerNodeRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Streams the nodes of one system and subsystem pair on the io dispatcher.
 */
class LayerNodesUseCase (
    coroutineDispatchers: CoroutineDispatchers,
    private val transportRepository: SystemLayerNodeRepository,
) : SimpleParamFlowUseCase<LayerNodesUseCase.Parameters, Result<List<Node>>>(coroutineDispatchers.io) {

    data class Parameters(val systemId: Int, val subsystemId: Int)

    /**
     * Each repository result is converted with mapResult, so a new emission from the repository
     * yields a new result here.
     */
    override fun createFlow(parameters: Parameters): Flow<Result<List<Node>>> =
        transportRepository.getLayerNodes(parameters.systemId, parameters.subsystemId)
            .map { it.mapResult() }
}
