package app.account

import app.coroutines.CoroutineDispatchers
import app.usecase.ParamFlowUseCase
import com.obvitix.transitia.repository.UserRepository

/**
 * Starts (or goes on with) the countdown before the verification email may be sent again.
 */
class UserByAliasUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val userRepository: UserRepository
) : ParamFlowUseCase<Long, Long>(coroutineDispatchers.io) {

    /**
     * Takes the countdown's length in ms (0 only reports the one running); emits the remaining ms down to 0.
     */
    override fun createFlow(parameters: Long) =
        userRepository.resendVerificationCountdown(parameters)
}
