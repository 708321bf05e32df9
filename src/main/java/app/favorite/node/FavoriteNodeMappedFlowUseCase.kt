package app.favorite.node

import app.async.mapResult
import app.coroutines.CoroutineDispatchers
import app.usecase.Result
import app.usecase.SimpleParamFlowUseCase
import com.obvitix.transitia.repository.IxvoToRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class FavoriteNodeMappedFlowUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val ixvoToRepository: IxvoToRepository
) : SimpleParamFlowUseCase(coroutineDispatchers.dispatcher) {
    /**
     * params must be a non-null Int system id. Null or any other type makes the cast throw before
     * a flow exists.
     */
    override fun createFlow(params: Any?): Flow<Result<Any>> {
        return favoriteFlowById(params as Int)
    }

    fun favoriteFlowById(id: Int) =
        ixvoToRepository.observeIxvoToTypes(id).map {
            it.mapResult()
        }
}
