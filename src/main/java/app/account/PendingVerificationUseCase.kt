/*
 * Turns a pending-verification lookup for an email address into screen states. createFlow collects
 * the repository's flow for the given email and re-emits each Result as one
 * PendingVerificationResult. Loading passes straight through, Success wraps the email with the
 * returned reference code, and errors are sorted by their stat code. The work runs on the io
 * dispatcher handed to the base class.
 */
package app.account

import app.coroutines.CoroutineDispatchers
import app.network.error.NetworkErrorStatus
import app.usecase.ParamFlowUseCase
import app.usecase.Result
import com.obvitix.transitia.model.`object`.auth.PendingVerificationEmail
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import com.obvitix.transitia.repository.UserRepository
import io.belbevia.viaauth.model.`object`.EmailReferenceCode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class PendingVerificationUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val userRepository: UserRepository,
) : ParamFlowUseCase<String, PendingVerificationUseCase.PendingVerificationResult>(coroutineDispatchers.io) {

    /**
     * States sent to the collector, one for each repository result. Loading may come before the
     * final Success, Expired or Failure.
     */
    sealed class PendingVerificationResult {
        object Loading : PendingVerificationResult()
        data class Success(val pendingVerificationEmail: PendingVerificationEmail) :
            PendingVerificationResult()

        object Expired : PendingVerificationResult()
        class Failure(val networkErrorStatus: NetworkErrorStatus) : PendingVerificationResult()
    }

    /**
     * parameters is the email address, and it goes into the Success value as given rather than
     * being read back from the response.
     */
    override fun createFlow(parameters: String): Flow<PendingVerificationResult> = flow {
        userRepository.getPendingVerification(parameters).collect { result ->
            when (result) {
                is Result.Error -> {
                    val stat = (result.error as StatResultV2).stat
                    // Two stat codes are special-cased: 461 becomes a NOT_FOUND_ERROR failure and
                    // 462 becomes Expired. Any other code, for example 500, is mapped through
                    // NetworkErrorStatus.fromCode.
                    when (stat) {
                        461 -> {
                            emit(PendingVerificationResult.Failure(NetworkErrorStatus.NOT_FOUND_ERROR))
                        }

                        462 -> {
                            emit(PendingVerificationResult.Expired)
                        }

                        else -> {
                            emit(
                                PendingVerificationResult.Failure(
                                    NetworkErrorStatus.fromCode(stat)
                                )
                            )
                        }
                    }
                }

                Result.Loading -> {
                    emit(PendingVerificationResult.Loading)
                }

                is Result.Success -> {
                    // The success payload may be null, in which case the reference code falls back
                    // to an empty string and Success is still emitted.
                    val emailResult = result.result as EmailReferenceCode?
                    emit(
                        PendingVerificationResult.Success(
                            PendingVerificationEmail(parameters, emailResult?.referenceCode ?: "")
                        )
                    )
                }
            }
        }
    }

}
