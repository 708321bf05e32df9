/*
 * Works like the parameterless use case, except that execute passes the parameter into createFlow
 * before applying flowOn with the dispatcher.
 */
package app.usecase

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

abstract class ParamFlowUseCase<P, R>(
    private val dispatcher: CoroutineDispatcher) {
    fun execute(param: P) : Flow<R> =
        createFlow(param).flowOn(dispatcher)
    abstract fun createFlow(param: P): Flow<R>
}
