/*
 * Returns exactly one result: NOT_FILLED for an empty string, INVALID_LENGTH_TOO_LONG from 101
 * characters up, and VALID otherwise.
 */
package app.date

import app.usecase.UseCase
import validation.ValidationResult

class MaxLengthValidator : UseCase() {
    suspend fun validate(input: String): List<ValidationResult> = listOf<ValidationResult>(
        when {
            input.isEmpty() -> ValidationResult.NOT_FILLED
            input.length > 100 -> ValidationResult.INVALID_LENGTH_TOO_LONG
            else -> ValidationResult.VALID
        }
    )

    companion object
}
