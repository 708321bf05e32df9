package area

import app.async.mapResult
import app.coroutines.CoroutineDispatchers
import app.usecase.SimpleParamFlowUseCase
import com.obvitix.transitia.model.`object`.area.Area
import com.obvitix.transitia.repository.CurrentAreaRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import usecase.Result

/**
 * The areas of the current system as the area repository loads them (which also refreshes its
 * selected area), each result converted with mapResult.
 */
class AreaFlowUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val areaRepository: CurrentAreaRepository,
) : SimpleParamFlowUseCase<Unit, Result<List<Area>>>(coroutineDispatchers.io) {

    override fun createFlow(param: Unit): Flow<Result<List<Area>>> {
        return areaRepository.observeArea().map { it.mapResult() }
    }
}
