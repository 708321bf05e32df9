/*
 * Asks the user repository to send an email verification for the given string and maps the outcome
 * to the nested Result. A successful call is split by its stat code into Success, Forbidden or a
 * Message carrying the server info, and a failed call becomes NetworkError.
 */
package app.account

import app.network.error.NetworkErrorStatus
import app.usecase.UseCase
import com.obvitix.transitia.model.network.error.NetworkErrorException
import com.obvitix.transitia.repository.UserRepository
import java.net.HttpURLConnection

class EmailRequestUseCase(
    private val userRepository: UserRepository
): UseCase() {

    suspend fun run(param: String): Result {
        val result = userRepository.requestEmailVerification(
            param
        )

        return when (result) {
            is app.core.util.Result.Success -> {
                // For example, stat 200 gives Success, 403 gives Forbidden, and any other code
                // such as 400 returns the info text as a Message.
                when (result.data.stat) {
                    HttpURLConnection.HTTP_OK -> Result.Success
                    HttpURLConnection.HTTP_FORBIDDEN -> Result.Forbidden
                    else -> Result.Message(result.data.info)
                }
            }
            is app.core.util.Result.Failure -> {
                val error = result.exception
                // Only NetworkErrorException carries a status; any other exception maps to
                // UNKNOWN.
                return if (error is NetworkErrorException) {
                    Result.NetworkError(error.getStatus())
                } else {
                    Result.NetworkError(NetworkErrorStatus.UNKNOWN)
                }
            }
        }
    }

    companion object {}

    /**
     * This nested Result shadows app.core.util.Result inside the class, which is why the
     * repository result is matched by its full name.
     */
    sealed class Result {
        class Message(val msg: String) : Result()
        class NetworkError(val networkErrorStatus: NetworkErrorStatus) : Result()
        object Success : Result()
        object Forbidden : Result()
    }
}
