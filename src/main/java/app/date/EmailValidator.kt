/*
 * Validates an email string into a list of results. An empty string gives NOT_FILLED, more than 54
 * characters gives INVALID_LENGTH_TOO_LONG, and INVALID_FORMAT comes when AndroidX's email pattern
 * does not match the whole string. VALID is returned only when none of these apply.
 */
package app.date

import androidx.core.util.PatternsCompat
import app.usecase.UseCase
import validation.ValidationResult

class EmailValidator : UseCase() {
    suspend fun validate(input: String): List<ValidationResult> {
        val result = mutableListOf<ValidationResult>()

        if (input.isEmpty()) {
            result.add(ValidationResult.NOT_FILLED)
            return result
        }

        // An overlong string also gets the format check, so 55 characters with no '@' yields two
        // entries.
        if (input.length > 54) {
            result.add(ValidationResult.INVALID_LENGTH_TOO_LONG)
            if (!PatternsCompat.EMAIL_ADDRESS.pattern().toRegex().matches(input)) {
                result.add(ValidationResult.INVALID_FORMAT)
            }
            return result
        }

        if (!PatternsCompat.EMAIL_ADDRESS.pattern().toRegex().matches(input)) {
            result.add(ValidationResult.INVALID_FORMAT)
            return result
        }

        result.add(ValidationResult.VALID)

        return result
    }
}
