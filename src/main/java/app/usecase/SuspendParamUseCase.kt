package app.usecase

/**
 * Base of the use cases that run once, suspending, on a parameter of type P; each subclass names
 * its own entry point.
 */
abstract class SuspendParamUseCase<P> : UseCase()
