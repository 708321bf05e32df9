/*
 * Sends a user update through the repository and reduces the outcome to a single
 * NetworkErrorStatus, where NO_ERROR stands for success.
 */
package app.user.usecase

import com.obvitix.transitia.model.network.error.NetworkErrorException
import com.obvitix.transitia.model.`object`.user.UpdateUserRequest
import com.obvitix.transitia.repository.UserRepository
import app.network.error.NetworkErrorStatus
import app.core.util.Result
import app.usecase.UseCase

class UpdateUserUseCase constructor(private val userRepository: UserRepository) : UseCase() {

    suspend operator fun invoke(parameters: UpdateUserRequest) : NetworkErrorStatus {
        val result = userRepository.updateUser(parameters)
        return when(result) {
            is Result.Success -> {
                NetworkErrorStatus.NO_ERROR
            }
            is Result.Failure -> {
                // Unlike the other use cases, this one delegates the exception-to-status mapping
                // to NetworkErrorException.resolveStatus.
                NetworkErrorException.resolveStatus(result.exception)
            }
        }
    }
}
