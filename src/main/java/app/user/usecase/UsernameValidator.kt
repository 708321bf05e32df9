/*
 * Passes the username to userRepository.checkUsername and returns Unit, so the check yields no
 * value to the caller.
 */
package app.user.usecase

import com.obvitix.transitia.repository.UserRepository
import usecase.ValidatorUseCase

class UsernameValidator constructor(private val userRepository: UserRepository) : ValidatorUseCase() {

    suspend fun validateUsername(username: String) {
        userRepository.checkUsername(username)
    }
}
