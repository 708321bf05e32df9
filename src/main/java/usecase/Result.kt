package usecase

/**
 * A use case's state as it flows: Loading first, then Success with the value or Error with the
 * status or response that failed.
 */
sealed class Result<out R> {
    object Loading : Result<Nothing>()
    data class Success<out R>(val result: R) : Result<R>()
    data class Error(val error: Any?) : Result<Nothing>()
}
