package app.account

import app.coroutines.CoroutineDispatchers
import app.usecase.ParamFlowUseCase
import com.obvitix.transitia.repository.UserRepository

/**
 * Request a user by its alias.
 */
class UserByAliasUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val userRepository: UserRepository
) : ParamFlowUseCase<Long, User?>(coroutineDispatchers.io) {

    /**
     * The alias is passed as a Long and forwarded unchanged. The repository flow may emit null.
     */
    override fun createFlow(parameters: Long) =
        userRepository.getUserByAlias(parameters)
}
