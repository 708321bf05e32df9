/*
 * Converts an app.usecase.Result into a usecase.Result, turning a failure into a
 * NetworkErrorStatus.
 */
package app.async

import app.usecase.Result
import com.obvitix.transitia.model.`object`.system.result.StatResultV2

fun <R> Result<R, *>.mapResult(): usecase.Result<R> = when (this) {
    is Result.Success -> usecase.Result.Success(result)
    is Result.Error -> usecase.Result.Error((error as StatResultV2).toStatus())
    Result.Loading -> usecase.Result.Loading
}
