package app.favorite.node

import app.async.mapResult
import app.coroutines.CoroutineDispatchers
import usecase.Result
import app.usecase.SimpleParamFlowUseCase
import com.obvitix.transitia.model.`object`.favorite.IxvoToType
import com.obvitix.transitia.model.`object`.node.Node
import com.obvitix.transitia.repository.IxvoToRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Emits the mapped result of the repository's favorite update
 * for a node and favorite type
 */
class IxvoToTypeFlowUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val ixvoToRepository: IxvoToRepository
) : SimpleParamFlowUseCase<IxvoToTypeFlowUseCase.Params, Result<Any>>(coroutineDispatchers.dispatcher) {
    /**
     * Pairs the node with the favorite type it is saved under, so both travel as one parameter.
     */
    data class Params(val node: Node, val ixvoToType: IxvoToType)

    override fun createFlow(params: Params): Flow<Result<Any>> {
        return favoriteFlowByParams(params)
    }

    fun favoriteFlowByParams(parameters: Params): Flow<Result<Any>> =
        ixvoToRepository.addFavoriteNode(
            parameters.node,
            parameters.ixvoToType
        ).map {
            it.mapResult()
        }
}
