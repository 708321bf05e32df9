/*
 * Supplies a flow of node lists for a system, optionally narrowed by subsystem and search text.
 * The lists come from the repository's nodes-with-favorites stream and run on the IO dispatcher
 * given to the base use case. CalneRelFlow wraps that stream and converts each repository result
 * into the use case's Result type, one to one and in order.
 */
package usecase.calnerel

import app.async.mapResult
import app.coroutines.CoroutineDispatchers
import app.usecase.Result
import app.usecase.SimpleParamFlowUseCase
import com.obvitix.transitia.model.`object`.node.Node
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import com.obvitix.transitia.repository.IxvoToRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CalneRelUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val ixvoToRepository: IxvoToRepository
) :
    SimpleParamFlowUseCase<CalneRelUseCase.Parameters, usecase.Result<List<Node>>>(coroutineDispatchers.io) {
    data class Parameters(
        val systemId: Int,
        val subsystemId: Int?,
        val searchText: String?
    )

    /**
     * Null subsystemId and searchText are passed to the repository unchanged.
     */
    override fun createFlow(parameters: Parameters): Flow<usecase.Result<List<Node>>> {
        return CalneRelFlow(
            ixvoToRepository.observeNodesWithFavorites(
                parameters.systemId,
                parameters.subsystemId,
                parameters.searchText
            )
        )
    }

    class CalneRelFlow(private val upstream: Flow<Result<List<Node>, StatResultV2>>) :
        Flow<usecase.Result<List<Node>>> {

        /**
         * Each collect starts its own upstream collection; the wrapper adds no buffering or state.
         */
        override suspend fun collect(collector: FlowCollector<usecase.Result<List<Node>>>) {
            upstream.collect(CalneRelCollector(collector))
        }

        class CalneRelCollector(private val collector: FlowCollector<usecase.Result<List<Node>>>) :
            FlowCollector<Result<List<Node>, StatResultV2>> {

            override suspend fun emit(result: Result<List<Node>, StatResultV2>) {
                collector.emit(result.mapResult())
            }
        }
    }
}
