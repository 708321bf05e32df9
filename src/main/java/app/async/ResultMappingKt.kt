package app.async

import app.usecase.Result
import com.obvitix.transitia.model.`object`.system.result.StatResultV2

fun Result.mapResult() = when (this) {
    is Result.Success -> Result.Success(result)
    is Result.Error -> Result.Error((error as StatResultV2).toStatus())
    Result.Loading -> Result.Loading
}
