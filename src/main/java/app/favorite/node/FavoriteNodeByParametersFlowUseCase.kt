/*
 * Observes one favorite by its uuid through the repository and turns each emission into a Result
 * via mapResult, with the dispatcher handed to the base use case.
 */
package app.favorite.node

import app.async.mapResult
import app.coroutines.CoroutineDispatchers
import usecase.Result
import app.usecase.SimpleParamFlowUseCase
import com.obvitix.transitia.repository.IxvoToRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class FavoriteNodeByParametersFlowUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val ixvoToRepository: IxvoToRepository
) : SimpleParamFlowUseCase<String, Result<Any>>(coroutineDispatchers.dispatcher) {
    /**
     * params is the favorite's uuid.
     */
    override fun createFlow(params: String): Flow<Result<Any>> {
        return favoriteFlowByParameters(params)
    }

    /**
     * Each repository emission is mapped on its own, so the flow emits once per upstream update;
     * createFlow only delegates here.
     */
    fun favoriteFlowByParameters(parameters: String) =
        ixvoToRepository.observeFavoriteByUuid(parameters).map {
            it.mapResult()
        }
}
