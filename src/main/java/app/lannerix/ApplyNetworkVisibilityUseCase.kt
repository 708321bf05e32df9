/*
 * Turns one visibility request into a single repository call: showing passes the limited-hidden
 * flag along, while hiding passes only the network.
 */
package app.lannerix

import app.usecase.UseCase
import com.obvitix.transitia.model.`object`.network.Network
import com.obvitix.transitia.repository.NetworkRepository

class ApplyNetworkVisibilityUseCase(
    private val lanneRixRepository: NetworkRepository
) : UseCase() {

    data class Params(
        val network: Network,
        val isVisible: Boolean,
        val isLimitedHiddenFeature: Boolean
    )

    suspend fun applyVisibility(
        params: Params
    ) {
        val network = params.network
        val isVisible = params.isVisible
        val isLimitedHiddenFeature = params.isLimitedHiddenFeature
        if (isVisible) {
            lanneRixRepository.showNetwork(network, isLimitedHiddenFeature)
        } else {
            // Hiding takes only the network, so the limited-hidden flag affects the show path
            // alone.
            lanneRixRepository.hideNetwork(network)
        }
    }

}
