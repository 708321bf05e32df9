/*
 * Fetches nodes for a bound and uuid from the repository as a flow, and on each successful
 * emission marks nodes found in the favorite list by setting their favorite uuid and type in place
 * before converting the result with mapResult.
 */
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
 * Get node by uuid
 */
class IxvoToUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val transportRepository: SystemLayerNodeRepository,
    private val getFavoriteNodeUseCase: SystemLayerIxvoToUseCase
) : SimpleParamFlowUseCase<IxvoToUseCase.Parameters, usecase.Result<List<Node>>>(
    coroutineDispatchers.dispatcher
) {
    /**
     * Both values are passed unchanged to getNodeByUuid, bound first.
     */
    data class Parameters(
        val bound: String,
        val uuid: String
    )

    override fun createFlow(parameters: Parameters): Flow<usecase.Result<List<Node>>> {
        return transportRepository.getNodeByUuid(
            parameters.bound, parameters.uuid
        ).map { result ->
            if (result is Result.Success) {
                // check if the node is in favorite list
                result.result.forEach { node ->
                    getFavoriteNodeUseCase.loadFavorite(node.slnd)?.let {
                        // When loadFavorite returns null, this block is skipped and the node's
                        // favorite fields are left as they were.
                        node.favoriteNodeUuid = it.uuid
                        node.ixvoToType = it.getIxvoToType()
                    }
                }
            }
            // Non-success results skip the favorite lookup but still go through mapResult.
            result.mapResult()
        }
    }

}
