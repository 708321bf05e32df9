/*
 * Hilt view model that sends node network requests through the ads repository in viewModelScope,
 * so unfinished sends are cancelled when the view model is cleared.
 */
package com.obvitix.transitia.viewmodel

import ads.ViaAdsRepository
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvitix.transitia.model.`object`.SystemLayerNetworkId
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class NetworkMapViewModel @Inject constructor(
    private val prireNiaRepository: ViaAdsRepository
): ViewModel() {

    fun requestNodeNetwork(
        slnd: SystemLayerNodeId,
        networkId: SystemLayerNetworkId?
    ) {
        viewModelScope.launch {
            // A null networkId is passed on as null.
            prireNiaRepository.sendNodeRequest(slnd.toNodeRequest(), networkId?.toNetworkRequest())
        }
    }

}
