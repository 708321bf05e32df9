/*
 * Either a success carrying data or a failure carrying an exception.
 */
package app.core.util

sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    class Failure(val exception: Exception) : Result<Nothing>()
}
