/*
 * Toggles a network's visibility by asking the use case to apply the opposite of its current
 * state, and passes the isEnableFanMode flag of the network's system along as
 * isLimitedHiddenFeature.
 */
package app.transit.viewmodel

import app.lannerix.ApplyNetworkVisibilityUseCase
import com.obvitix.transitia.model.`object`.data.TDataManager
import com.obvitix.transitia.model.`object`.network.Network

private suspend fun MainViewModel.applyNetworkSystem(
    network: Network
) {
    val system = TDataManager.getInstance().getSystem(network.systemId)
    applyNetworkVisibilityUseCase.applyVisibility(
        ApplyNetworkVisibilityUseCase.Params(
            network = network,
            isVisible = !network.isVisible,
            isLimitedHiddenFeature = system.isEnableFanMode,
        )
    )
}
