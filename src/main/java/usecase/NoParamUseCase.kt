package usecase

import app.usecase.UseCase

/**
 * Base of the use cases that run without a parameter.
 */
abstract class NoParamUseCase : UseCase()
