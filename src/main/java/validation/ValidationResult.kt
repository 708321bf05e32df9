package validation

/**
 * The outcome of checking one form field.
 */
enum class ValidationResult {
    VALID,
    NOT_FILLED,
    INVALID_FORMAT,
    INVALID_LENGTH_TOO_SHORT,
    INVALID_LENGTH_TOO_LONG;

    fun isValid(): Boolean = this == VALID
}
