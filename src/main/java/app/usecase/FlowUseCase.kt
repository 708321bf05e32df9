/*
 * Subclasses build the flow, and execute moves that flow's upstream work onto the given
 * dispatcher.
 */
package app.usecase

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

abstract class FlowUseCase<R>(private val dispatcher: CoroutineDispatcher) {
    fun execute(): Flow<R> = createFlow().flowOn(dispatcher)
    abstract fun createFlow(): Flow<R>
}
