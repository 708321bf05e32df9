package app.usecase

/**
 * Base of the app's use cases; each subclass names its own entry point.
 */
abstract class UseCase
