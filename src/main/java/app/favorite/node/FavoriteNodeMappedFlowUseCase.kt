/*
 * Observes the favorite types stored for a system id and wraps each repository emission into a
 * Result via mapResult, with createFlow only delegating to favoriteFlowById.
 */
package app.favorite.node

import app.async.mapResult
import app.coroutines.CoroutineDispatchers
import usecase.Result
import app.usecase.SimpleParamFlowUseCase
import com.obvitix.transitia.repository.IxvoToRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class FavoriteNodeMappedFlowUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val ixvoToRepository: IxvoToRepository
) : SimpleParamFlowUseCase<Int, Result<Any>>(coroutineDispatchers.dispatcher) {
    /**
     * params is the system id.
     */
    override fun createFlow(params: Int): Flow<Result<Any>> {
        return favoriteFlowById(params)
    }

    /**
     * The id goes straight to observeIxvoToTypes, and one Result is emitted per upstream emission.
     */
    fun favoriteFlowById(id: Int) =
        ixvoToRepository.observeIxvoToTypes(id).map {
            it.mapResult()
        }
}
