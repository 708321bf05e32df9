/*
 * Builds a flow of pending-verification states for a username by observing that user's status in
 * the repository, handing coroutineDispatchers.io to ParamFlowUseCase. The flow first emits
 * Loading, then passes each repository Result through an inner collector. Success becomes a
 * PendingVerificationEmail, an auth error triggers a session refresh plus Expired, other errors
 * become Failure and Loading stays Loading. distinctUntilChanged drops consecutive equal states,
 * such as the initial Loading followed by a repository Loading.
 */
package app.account

import app.network.error.NetworkErrorStatus
import app.usecase.ParamFlowUseCase
import app.usecase.Result
import com.obvitix.transitia.model.`object`.auth.PendingVerificationEmail
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import com.obvitix.transitia.repository.UserRepository
import app.coroutines.CoroutineDispatchers
import io.belbevia.viaauth.model.`object`.EmailReferenceCode
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow

class UserFlowUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val userRepository: UserRepository
) : ParamFlowUseCase<String, PendingVerificationUseCase.PendingVerificationResult>(coroutineDispatchers.io) {

    /**
     * The parameter is the username.
     */
    override fun createFlow(parameters: String) = buildFlow(parameters)

    fun buildFlow(
        parameters: String
    ) = flow {
        // Loading goes out before observation starts, so collectors get a state immediately.
        emit(PendingVerificationUseCase.PendingVerificationResult.Loading)
        userRepository.observeUserStatus(parameters).collect(
            UserStatusCollector(this, parameters)
        )
    }.distinctUntilChanged()

    /**
     * Declared as an inner class so it can reach userRepository; it maps each repository result
     * and emits it into the outer flow builder's collector.
     */
    private inner class UserStatusCollector(
        private val collector: FlowCollector<PendingVerificationUseCase.PendingVerificationResult>,
        private val username: String
    ): FlowCollector<Result<*, *>> {

        override suspend fun emit(value: Result<*, *>) {
            handleResult(value)
        }

        private suspend fun handleResult(
            result: Result<*, *>
        ) = when (result) {
            is Result.Success -> {
                // The success payload is cast to a nullable EmailReferenceCode; a null code yields
                // an empty reference string, and a payload of another type throws
                // ClassCastException.
                val referenceCode = result.result as EmailReferenceCode?
                collector.emit(
                    PendingVerificationUseCase.PendingVerificationResult.Success(
                        PendingVerificationEmail(
                            username,
                            referenceCode?.referenceCode ?: ""
                        )
                    )
                )
            }
            is Result.Error -> {
                // The error payload must be a StatResultV2. Its stat is compared with
                // AUTH_ERROR.code, and any other stat is turned back into a status through
                // fromCode.
                val errorStat = (result.error as StatResultV2).stat
                if (errorStat == NetworkErrorStatus.AUTH_ERROR.code) {
                    // The session refresh is requested with true before Expired is emitted.
                    userRepository.refreshSession(true)
                    collector.emit(
                        PendingVerificationUseCase.PendingVerificationResult.Expired
                    )
                } else {
                    collector.emit(
                        PendingVerificationUseCase.PendingVerificationResult.Failure(
                            NetworkErrorStatus.fromCode(errorStat)
                        )
                    )
                }
            }
            Result.Loading -> {
                collector.emit(
                    PendingVerificationUseCase.PendingVerificationResult.Loading
                )
            }
        }

    }
}
