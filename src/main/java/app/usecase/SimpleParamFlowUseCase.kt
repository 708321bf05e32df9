package app.usecase

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Adds nothing over ParamFlowUseCase.
 */
abstract class SimpleParamFlowUseCase<P, R> (dispatcher: CoroutineDispatcher) : ParamFlowUseCase<P, R>(dispatcher)
