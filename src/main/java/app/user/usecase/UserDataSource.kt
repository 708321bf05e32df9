package app.user.usecase

import app.usecase.UseCase
import com.obvitix.transitia.model.`object`.user.AnonymousUser
import com.obvitix.transitia.model.`object`.user.BelbeViaUser
import com.obvitix.transitia.repository.UserRepository

class UserDataSource(
    private val userRepository: UserRepository
): UseCase() {
    /** The current user; with none known and none to be read, the app goes on as an anonymous user. */
    suspend fun loadUser(forceRemote: Boolean): BelbeViaUser = userRepository.getUser(forceRemote) ?: AnonymousUser()

    fun getUserFlow() = userRepository.getUserFlow()
}
