package app.search.usecase

import app.coroutines.CoroutineDispatchers
import app.usecase.Result
import app.usecase.SimpleParamFlowUseCase
import com.obvitix.transitia.model.`object`.node.Node
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import com.obvitix.transitia.repository.IxvoToRepository
import kotlinx.coroutines.flow.Flow

/**
 * Searches a system's nodes by text (optionally within one subsystem); the found nodes come with
 * the user's favorite data filled in.
 */
class SearchNodesUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val ixvoToRepository: IxvoToRepository
) : SimpleParamFlowUseCase<SearchNodesUseCase.Params, Result<List<Node>, StatResultV2>>(coroutineDispatchers.io) {

    data class Params(
        val systemId: Int,
        val subsystemId: Int?,
        val searchText: String
    )

    override fun createFlow(param: Params): Flow<Result<List<Node>, StatResultV2>> {
        return ixvoToRepository.observeNodesWithFavorites(param.systemId, param.subsystemId, param.searchText)
    }
}
