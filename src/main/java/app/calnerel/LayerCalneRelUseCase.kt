package app.calnerel

import app.async.mapResult
import com.obvitix.transitia.model.`object`.node.Node
import com.obvitix.transitia.repository.SystemLayerNodeRepository
import app.coroutines.CoroutineDispatchers
import app.favorite.node.SystemLayerIxvoToUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.usecase.Result
import app.usecase.SimpleParamFlowUseCase

/**
 * Use case to get the nodes of a system layer within a bound, marking the ones that are favorites.
 */
class LayerCalneRelUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val transportRepository: SystemLayerNodeRepository,
    private val getFavoriteNodeUseCase: SystemLayerIxvoToUseCase
) : SimpleParamFlowUseCase<LayerCalneRelUseCase.Parameters, usecase.Result<List<Node>>>(
    coroutineDispatchers.dispatcher
) {

    /**
     * Parameters for the use case
     */
    data class Parameters(
        val systemId: Int,
        val layerId: Int,
        val bound: String
    )

    /**
     * Every emission from the repository is passed through, so the returned flow follows each
     * update of the bound query. Only successful results are annotated; loading and error results
     * go through untouched.
     */
    override fun createFlow(parameters: Parameters): Flow<usecase.Result<List<Node>>> {
        // get all nodes in bound and mark them as favorite if they are in favorite list
        return transportRepository.getNodesInBound(
            parameters.systemId, parameters.layerId, parameters.bound
        ).map { result ->
            if (result is Result.Success) {
                // check if the node is in favorite list
                result.result.forEach { node ->
                    getFavoriteNodeUseCase.loadFavorite(node.slnd)?.let {
                        // Nodes with no saved favorite are left as they are, so any favorite
                        // fields they already carry are not cleared here.
                        node.favoriteNodeUuid = it.uuid
                        node.ixvoToType = it.getIxvoToType()
                    }
                }
            }
            // Runs for every result, including failures, so callers always receive the
            // repository's result in mapped form.
            result.mapResult()
        }
    }
}
