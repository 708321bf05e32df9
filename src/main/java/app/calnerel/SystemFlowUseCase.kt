/*
 * Streams a system for a numeric parameter from the repository. Each successfully loaded System is
 * registered with TDataManager before the mapped result is forwarded. createFlow simply delegates
 * to observeSystem, which wraps the repository flow in a hand-written Flow.
 */
package app.calnerel

import app.async.mapResult
import app.usecase.Result
import app.usecase.SimpleParamFlowUseCase
import com.obvitix.transitia.model.`object`.data.TDataManager
import com.obvitix.transitia.model.`object`.system.System
import com.obvitix.transitia.repository.SystemLayerNodeRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.coroutines.CoroutineDispatchers

class SystemFlowUseCase(
  coroutineDispatchers: CoroutineDispatchers,
  private val transportRepository: SystemLayerNodeRepository
) : SimpleParamFlowUseCase<Int, usecase.Result<System>>(coroutineDispatchers.io) {

  override fun createFlow(parameters: Int): Flow<usecase.Result<System>> {
    return observeSystem(parameters)
  }

  fun observeSystem(parameters: Int): Flow<usecase.Result<System>> {
    return transportRepository.getSystemNodes(parameters).run {
      object : Flow<usecase.Result<System>> {
        override suspend fun collect(collector: FlowCollector<usecase.Result<System>>) {
          this@run.collect {

            if (it is Result.Success) {
              TDataManager.getInstance().addSystem(it.result)
            }

            // Every upstream value, including loading and error states, reaches the collector, but
            // only successes are registered.
            collector.emit(it.mapResult())
          }
        }
      }
    }
  }
}
