/*
 * Runs the fan activation use case and reports it through two one-shot flows: a loading flag
 * raised before the call and lowered after, then the result.
 */
package com.obvitix.transitia.viewmodel.zalnolix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jc.ActivateFanUserUseCase
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class ActivateFanWallViewModel(
    private val activateFanUserUseCase: ActivateFanUserUseCase
) : ViewModel() {

    private val resultChannel = Channel<ActivateFanUserUseCase.Result>()
    private val resultFlow = resultChannel.receiveAsFlow()

    private val loadingChannel = Channel<Boolean>()
    private val loadingFlow = loadingChannel.receiveAsFlow()

    fun activate() {
        viewModelScope.launch {
            // These channels have no buffer, so each send waits for a collector, and the use case
            // runs only once the loading flow is being collected.
            loadingChannel.send(true)
            val result = activateFanUserUseCase.invoke()
            loadingChannel.send(false)
            resultChannel.send(result)
        }
    }

    fun getResultFlow() = resultFlow

    fun getLoadingFlow() = loadingFlow

}
