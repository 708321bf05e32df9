/*
 * Models a loading, success or error state. Success carries headers, which default to an empty
 * map.
 */
package app.usecase

sealed class Result<out R, out E> {
    object Loading : Result<Nothing, Nothing>()
    data class Success<out R>(val result: R, val headers: Map<*, *> = mapOf<Any, Any>()) : Result<R, Nothing>()
    data class Error<out E>(val error: E?) : Result<Nothing, E>()
}
