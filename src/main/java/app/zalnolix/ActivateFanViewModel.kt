/*
 * Runs the fan-link use case in viewModelScope and reports through two channel-backed flows.
 * resultFlow2 carries true before the call and false after it, and loadingFlow2 then carries the
 * returned link state.
 */
package app.zalnolix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.user.usecase.FanLinkUseCase
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class ActivateFanViewModel(
    private val activateFanUserUseCase: FanLinkUseCase
) : ViewModel() {

    /**
     * A default Channel has no buffer, so each send in activate suspends until the matching flow
     * is being collected; receiveAsFlow gives each value to only one collector.
     */
    private val loadingChannel = Channel<FanLinkUseCase.LinkState>()
    private val loadingFlow = loadingChannel.receiveAsFlow()

    private val resultChannel = Channel<Boolean>()
    private val resultFlow = resultChannel.receiveAsFlow()

    val loadingFlow2: Flow<FanLinkUseCase.LinkState> get() = loadingFlow
    val resultFlow2: Flow<Boolean> get() = resultFlow

    /**
     * Each call launches its own coroutine, so overlapping calls can interleave their values.
     */
    fun activate() {
        viewModelScope.launch {
            resultChannel.send(true) // start loading
            val result = activateFanUserUseCase.linkFan()
            resultChannel.send(false) // end loading
            loadingChannel.send(result) // then result
        }
    }
}
