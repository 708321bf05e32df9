package app.favorite.node

import app.async.mapResult
import app.coroutines.CoroutineDispatchers
import app.usecase.Result
import app.usecase.SimpleParamFlowUseCase
import com.obvitix.transitia.repository.IxvoToRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class FavoriteNodeByParametersFlowUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val ixvoToRepository: IxvoToRepository
) : SimpleParamFlowUseCase(coroutineDispatchers.dispatcher) {
    /**
     * params must be a non-null String. Null or any other type makes the cast fail before
     * observation starts.
     */
    override fun createFlow(params: Any?): Flow<Result<Any>> {
        return favoriteFlowByParameters(params as String)
    }

    fun favoriteFlowByParameters(parameters: String) =
        ixvoToRepository.observeFavoriteByUuid(parameters).map {
            it.mapResult()
        }
}
