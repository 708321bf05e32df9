package app.account

import app.coroutines.CoroutineDispatchers
import app.usecase.ParamFlowUseCase
import com.obvitix.transitia.repository.UserRepository

/**
 * Request an user info by User's ID.
 */
class UserByIdUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val userRepository: UserRepository
) : ParamFlowUseCase<Long, User?>(coroutineDispatchers.io) {

    /**
     * Returns the repository flow unchanged. A null user is a valid emitted value.
     */
    override fun createFlow(parameters: Long) =
        userRepository.getUserById(parameters)
}
