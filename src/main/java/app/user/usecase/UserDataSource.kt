package app.user.usecase

import app.usecase.UseCase
import com.obvitix.transitia.repository.UserRepository

class UserDataSource(
    private val userRepository: UserRepository
): UseCase() {
    suspend fun loadUser(forceRemote: Boolean) = userRepository.getUser(forceRemote)

    fun getUserFlow() = userRepository.getUserFlow()
}
