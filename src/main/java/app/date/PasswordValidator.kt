/*
 * Validates a password into a list of results. An empty string gives NOT_FILLED, and a length
 * outside 6 to 54 gives a length result (5 gives TOO_SHORT, 55 gives TOO_LONG). INVALID_FORMAT
 * comes when any character falls outside the pattern, and VALID only when every check passes.
 */
package app.date

import app.usecase.UseCase
import validation.ValidationResult

class PasswordValidator : UseCase() {
    suspend fun validate(input: String): List<ValidationResult> {
        val result = mutableListOf<ValidationResult>()

        if (input.isEmpty()) {
            result.add(ValidationResult.NOT_FILLED)
            return result
        }

        if (input.length !in 6..54) {
            result.add(if (input.length < 6) ValidationResult.INVALID_LENGTH_TOO_SHORT else ValidationResult.INVALID_LENGTH_TOO_LONG)
            // [!-~] is the printable ASCII range without space, so a length failure can pair with
            // a format failure, e.g. "ab c" gives TOO_SHORT and INVALID_FORMAT.
            if (!"[!-~]*".toRegex().matches(input)) {
                result.add(ValidationResult.INVALID_FORMAT)
            }
            return result
        }

        if (!"[!-~]*".toRegex().matches(input)) {
            result.add(ValidationResult.INVALID_FORMAT)
            return result
        }

        result.add(ValidationResult.VALID)

        return result
    }
}
