package app.account

import app.coroutines.CoroutineDispatchers
import app.usecase.ParamFlowUseCase
import com.obvitix.transitia.repository.UserRepository

/**
 * Starts (or goes on with) the countdown before another password-change email may be asked for.
 */
class UserByIdUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val userRepository: UserRepository
) : ParamFlowUseCase<Long, Long>(coroutineDispatchers.io) {

    /**
     * Takes the countdown's length in ms; emits the remaining ms down to 0.
     */
    override fun createFlow(parameters: Long) =
        userRepository.changePasswordCountdown(parameters)
}
