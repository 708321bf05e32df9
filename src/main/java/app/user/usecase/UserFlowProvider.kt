/*
 * Exposes the repository's user stream as a FlowUseCase. The base class receives the io dispatcher
 * from CoroutineDispatchers, and createFlow simply returns userRepository.getUserFlow().
 */
package app.user.usecase

import com.obvitix.transitia.model.`object`.user.BelbeViaUser
import com.obvitix.transitia.repository.UserRepository
import app.coroutines.CoroutineDispatchers
import kotlinx.coroutines.flow.Flow
import app.usecase.FlowUseCase

class UserFlowProvider constructor(
    coroutineDispatchers: CoroutineDispatchers,
    private val userRepository: UserRepository
) : FlowUseCase<BelbeViaUser>(coroutineDispatchers.io) {

    override fun createFlow(): Flow<BelbeViaUser> {
        return userRepository.getUserFlow()
    }
}
