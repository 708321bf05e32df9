/*
 * Resets the locally kept fan state and related data, then requests a fresh fan activation and
 * wraps the outcome. activate clears the fan database, the fan link, the link-enabled setting,
 * hidden networks and favorites before the request, so those stay cleared even if activation
 * fails. Failures are reduced to a NetworkErrorStatus.
 */
package app.user.usecase

import com.obvitix.transitia.model.network.error.NetworkErrorException
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import com.obvitix.transitia.model.`object`.zalnolix.ActivateFanRequest
import com.obvitix.transitia.repository.NetworkRepository
import com.obvitix.transitia.repository.IxvoToRepository
import com.obvitix.transitia.repository.UserRepository
import com.obvitix.transitia.repository.ZalnoLixRepository
import app.core.util.Result
import app.network.error.NetworkErrorStatus
import java.util.concurrent.CancellationException

class FanActivateUseCase(
    private val userRepository: UserRepository,
    private val zalnoLixRepository: ZalnoLixRepository,
    private val lanneRixRepository: NetworkRepository,
    private val favoriteRepository: IxvoToRepository
) {

    sealed class ActivateResult {
        class Success(private val statResult: StatResultV2) : ActivateResult()
        class Failure(private val networkErrorStatus: NetworkErrorStatus) : ActivateResult()
    }

    suspend fun activate(): ActivateResult {
        // clear fan first
        userRepository.getUser(forceRemote = false)

        zalnoLixRepository.clearFanDatabase()
        zalnoLixRepository.clearFanLink()
        zalnoLixRepository.setFanLinkEnabled(false)

        lanneRixRepository.clearHiddenNetworks()
        favoriteRepository.clearFavorites()

        // Runs only after every clear has finished, so activation starts from an empty fan state.
        val fanActivation = zalnoLixRepository.requestActivation()

        return when (fanActivation) {
            is Result.Success -> ActivateResult.Success(fanActivation.data)
            is Result.Failure -> {
                // A NetworkErrorException supplies its own status; a CancellationException maps to
                // REQUEST_CANCELLED_ERROR and any other exception to UNKNOWN.
                ActivateResult.Failure(
                    if (fanActivation.exception is NetworkErrorException) fanActivation.exception.getStatus()
                    else if (fanActivation.exception is CancellationException) NetworkErrorStatus.REQUEST_CANCELLED_ERROR
                    else NetworkErrorStatus.UNKNOWN
                )
            }
        }
    }
}
