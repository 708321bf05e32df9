package app.zalnolix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.user.usecase.AutoLinkUseCase
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Runs the auto-link use case in viewModelScope and reports through two channel-backed flows.
 * resultFlow2 carries true before the call and false after it, and loadingFlow2 then carries the
 * AutoLinkResult.
 */
class LinkAndActivateFanViewModel(
    private val linkAndActivateFanUserUseCase: AutoLinkUseCase
) : ViewModel() {

    /**
     * A default Channel has no buffer, so each send in linkAndActivate suspends until the matching
     * flow is being collected; receiveAsFlow gives each value to only one collector.
     */
    private val loadingChannel = Channel<AutoLinkUseCase.AutoLinkResult>()
    private val loadingFlow = loadingChannel.receiveAsFlow()

    private val resultChannel = Channel<Boolean>()
    private val resultFlow = resultChannel.receiveAsFlow()

    val loadingFlow2: Flow<AutoLinkUseCase.AutoLinkResult> get() = loadingFlow
    val resultFlow2: Flow<Boolean> get() = resultFlow

    /**
     * Each call launches its own coroutine, so overlapping calls can interleave their true/false
     * values and results.
     */
    fun linkAndActivate() {
        viewModelScope.launch {
            resultChannel.send(true)
            val result = linkAndActivateFanUserUseCase.performAutoLink()
            resultChannel.send(false)
            loadingChannel.send(result)
        }
    }
}
