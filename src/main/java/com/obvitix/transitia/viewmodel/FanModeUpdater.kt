/*
 * Toggles a network's visibility through the model's show/hide use case. It looks up the network's
 * system from the TDataManager singleton so that the system's fan-mode flag travels along with the
 * request.
 */
package com.obvitix.transitia.viewmodel

import com.obvitix.transitia.model.`object`.data.TDataManager
import com.obvitix.transitia.model.`object`.network.Network
import com.obvitix.transitia.model.`object`.system.System
import usecase.ShowHideNetworkUseCase

internal class FanModeUpdater(
    private val network: Network,
    private val model: MainViewModel
) {
    suspend operator fun invoke() {
        val system: System = TDataManager.getInstance().getSystem(network.systemId)
        // The requested visibility is the opposite of the current one: a visible network asks for
        // false, and a hidden one asks for true.
        model.showHideNetworkUseCase.invoke(
            ShowHideNetworkUseCase.Params(
                network,
                !network.isVisible,
                system.isEnableFanMode
            )
        )
    }
}
