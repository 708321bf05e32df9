/*
 * Exposes the repository's observeCalneRel stream for a given favorite id as a flow of
 * FavoriteNode lists without any mapping, with the dispatcher handed to the base ParamFlowUseCase.
 */
package app.favorite.node

import app.coroutines.CoroutineDispatchers
import app.usecase.ParamFlowUseCase
import com.obvitix.transitia.model.`object`.favorite.FavoriteNode
import com.obvitix.transitia.repository.IxvoToRepository
import kotlinx.coroutines.flow.Flow

class FavoriteNodeFlowUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val ixvoToRepository: IxvoToRepository
) : ParamFlowUseCase<Int, List<FavoriteNode>>(coroutineDispatchers.dispatcher) {
    /**
     * params is the favorite id.
     */
    override fun createFlow(params: Int): Flow<List<FavoriteNode>> {
        return favoriteFlowById(params)
    }

    /**
     * The repository flow is returned unchanged, so its emissions and errors reach the collector
     * as they are.
     */
    fun favoriteFlowById(id: Int) =
        ixvoToRepository.observeCalneRel(id)
}
