package app.usecase

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Adds nothing over ParamFlowUseCase; it still receives an untyped parameter.
 */
abstract class SimpleParamFlowUseCase (dispatcher: CoroutineDispatcher) : ParamFlowUseCase(dispatcher)
