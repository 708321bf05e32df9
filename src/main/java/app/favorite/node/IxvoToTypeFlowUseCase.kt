package app.favorite.node

import app.async.mapResult
import app.coroutines.CoroutineDispatchers
import app.usecase.Result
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
) : SimpleParamFlowUseCase(coroutineDispatchers.dispatcher) {
    /**
     * Pairs the node with the favorite type it is saved under, so both travel through the untyped
     * params slot.
     */
    data class Params(val node: Node, val ixvoToType: IxvoToType)

    override fun createFlow(params: Any?): Flow<Result<Any>> {
        /**
         * Only a Params instance is accepted. Anything else, or null, makes the cast throw.
         */
        return favoriteFlowByParams(params as Params)
    }

    fun favoriteFlowByParams(parameters: Params): Flow<Result<Any>> =
        ixvoToRepository.addFavoriteNode(
            parameters.node,
            parameters.ixvoToType
        ).map {
            it.mapResult()
        }
}
