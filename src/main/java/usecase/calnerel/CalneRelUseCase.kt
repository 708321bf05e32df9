package usecase.calnerel

import app.async.mapResult
import app.coroutines.CoroutineDispatchers
import app.usecase.Result
import app.usecase.SimpleParamFlowUseCase
import com.obvitix.transitia.repository.IxvoToRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CalneRelUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val ixvoToRepository: IxvoToRepository
) :
    SimpleParamFlowUseCase<Any?, CalneRelUseCase.Parameters>(coroutineDispatchers.io) {
    data class Parameters(
        val systemId: Int,
        val subsystemId: Int?,
        val searchText: String?
    )

    /**
     * A null subsystemId or searchText is passed to the repository unchanged. The base class
     * receives the io dispatcher.
     */
    override fun execute(parameters: Parameters): Flow<Result<List<NodeWithFavorite>>> {
        return CalneRelFlow(
            ixvoToRepository.observeNodesWithFavorites(
                parameters.systemId,
                parameters.subsystemId,
                parameters.searchText
            )
        )
    }

    /**
     * Each collect starts a new collection of upstream. Every Result it emits goes through
     * mapResult before reaching the caller, so downstream never sees an unmapped value.
     */
    class CalneRelFlow(private val upstream: Flow<Result<List<NodeWithFavorite>>>) :
        Flow<Result<List<NodeWithFavorite>>> {

        override suspend fun collect(collector: FlowCollector<Result<List<NodeWithFavorite>>>) {
            upstream.collect(CalneRelCollector(collector))
        }

        class CalneRelCollector(private val collector: FlowCollector<Result<List<NodeWithFavorite>>>) :
            FlowCollector<Result<List<NodeWithFavorite>>> {

            override suspend fun emit(result: Result<List<NodeWithFavorite>>) {
                collector.emit(result.mapResult())
            }
        }
    }
}
