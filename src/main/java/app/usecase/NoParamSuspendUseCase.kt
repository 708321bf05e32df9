package app.usecase

/**
 * Base of the use cases that run once, suspending, without a parameter; a subclass either overrides
 * execute or names its own entry point.
 */
abstract class NoParamSuspendUseCase : UseCase() {
    open suspend fun execute() {}
}
