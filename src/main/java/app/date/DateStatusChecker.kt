package app.date

import app.usecase.UseCase
import java.time.LocalDate
import validation.ValidationResult

class DateStatusChecker : UseCase() {
    /**
     * Always returns exactly one result: no date is not filled, a date after today is invalid.
     */
    suspend fun validate(input: LocalDate?): List<ValidationResult> = listOf<ValidationResult>(
        when {
            input == null -> ValidationResult.NOT_FILLED
            input.isAfter(LocalDate.now()) -> ValidationResult.INVALID_FORMAT
            else -> ValidationResult.VALID
        }
    )
}
