/*
 * Migrates an anonymous account through the repository and turns the repository's Result into a
 * sealed MigrateResult for callers. Success carries the server response. Failure is reduced to a
 * single NetworkErrorStatus, so callers never see the raw exception.
 */
package app.user.usecase

import com.obvitix.transitia.model.network.error.NetworkErrorException
import com.obvitix.transitia.model.network.response.SimpleResponseV2
import com.obvitix.transitia.repository.UserRepository
import java.util.concurrent.CancellationException
import app.network.error.NetworkErrorStatus
import app.core.util.Result
import app.usecase.UseCase

class MigrateAnonymousUserUseCase constructor(private val userRepository: UserRepository) : UseCase() {

    /**
     * Both fields are passed unchanged to migrateAnonymousUser.
     */
    data class Parameters(val anonymousUsername: String, val isForceMigrate : Boolean)

    sealed class MigrateResult {
        class MigrateSuccess(val responseResult: SimpleResponseV2) : MigrateResult()
        class MigrateError(val networkErrorStatus: NetworkErrorStatus) : MigrateResult()
    }

    suspend operator fun invoke(parameters: Parameters) : MigrateResult {
        val result = userRepository.migrateAnonymousUser(parameters.anonymousUsername, parameters.isForceMigrate)
        return when(result) {
            is Result.Success -> {
                MigrateResult.MigrateSuccess(result.data)
            }
            is Result.Failure -> {
                val error = result.exception
                // A network exception keeps its own status. A CancellationException, the type
                // coroutine cancellation uses on the JVM, becomes REQUEST_CANCELLED_ERROR. Any
                // other throwable becomes UNKNOWN.
                val errorStatus = when (error) {
                    is NetworkErrorException -> error.getStatus()
                    is CancellationException -> NetworkErrorStatus.REQUEST_CANCELLED_ERROR
                    else -> NetworkErrorStatus.UNKNOWN
                }
                MigrateResult.MigrateError(errorStatus)
            }
        }
    }
}
