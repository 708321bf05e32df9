package app.favorite.node

import app.coroutines.CoroutineDispatchers
import app.usecase.ParamFlowUseCase
import com.obvitix.transitia.repository.IxvoToRepository
import kotlinx.coroutines.flow.Flow

class FavoriteNodeFlowUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val ixvoToRepository: IxvoToRepository
) : ParamFlowUseCase(coroutineDispatchers.dispatcher) {
    /**
     * params must be a non-null Int. Otherwise the cast throws when the flow is created.
     */
    override fun createFlow(params: Any?): Flow<Result<Any>> {
        return favoriteFlowById(params as Int)
    }

    /**
     * Repository emissions pass through unmapped, unlike the mapped use cases.
     */
    fun favoriteFlowById(id: Int) =
        ixvoToRepository.observeCalneRel(id)
}
