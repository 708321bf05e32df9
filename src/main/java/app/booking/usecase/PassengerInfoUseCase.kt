/*
 * Fetches passenger information for a user and folds the repository's Result into a
 * UserPassengerResult. On success the returned data is carried as an untyped list. On failure,
 * mapError takes the status from a NetworkErrorException and uses NetworkErrorStatus.UNKNOWN for
 * any other exception.
 */
package app.booking.usecase

import app.core.util.Result
import app.network.error.NetworkErrorStatus
import app.usecase.UseCase
import com.obvitix.transitia.model.network.error.NetworkErrorException
import com.obvitix.transitia.model.`object`.user.GetUserPassengerInfoRequest
import com.obvitix.transitia.repository.UserRepository

/**
 * PassengerInfoUseCase
 *
 * Handles fetching user passenger information based on the provided request.
 *
 * Returns a UserPassengerResult wrapper instead of throwing exceptions.
 */
class PassengerInfoUseCase(
    private val userRepository: UserRepository
) : UseCase() {

    /**
     * The set of outcomes is closed, so callers can handle both cases in an exhaustive when.
     */
    sealed class UserPassengerResult {
        class Success(val result: List<*>) : UserPassengerResult()
        class Failure(val error: NetworkErrorStatus) : UserPassengerResult()
    }

    suspend fun getPassengerInfo(request: GetUserPassengerInfoRequest): UserPassengerResult {
        return when (val result = userRepository.getUserPassengerInfo(request)) {
            is Result.Success -> UserPassengerResult.Success(result.data)
            is Result.Failure -> mapError(result.exception)
        }
    }

    /**
     * Only the exception's type decides the status; its message and cause are not kept.
     */
    private fun mapError(e: Exception): UserPassengerResult {
        return if (e is NetworkErrorException) {
            UserPassengerResult.Failure(e.getStatus())
        } else {
            UserPassengerResult.Failure(NetworkErrorStatus.UNKNOWN)
        }
    }
}
