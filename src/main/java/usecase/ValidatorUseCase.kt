package usecase

import app.usecase.UseCase

/**
 * Base of the use cases that check or hand on one value for the user.
 */
abstract class ValidatorUseCase : UseCase()
