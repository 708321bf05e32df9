/*
 * Links and activates the fan user, reporting progress as true then false on the loading flow and
 * then sending the use case result on the result flow.
 */
package com.obvitix.transitia.viewmodel.zalnolix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jc.LinkAndActivateFanUserUseCase
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class LinkFanWallViewModel(
    private val linkAndActivateFanUserUseCase: LinkAndActivateFanUserUseCase
) : ViewModel() {
    /**
     * Each element goes to exactly one collector, so a second screen collecting the same flow
     * would split the results with the first.
     */
    private val resultChannel = Channel<LinkAndActivateFanUserUseCase.Result>()
    private val resultFlow = resultChannel.receiveAsFlow()

    private val loadingChannel = Channel<Boolean>()
    private val loadingFlow = loadingChannel.receiveAsFlow()

    fun getResultFlow() = resultFlow

    fun getLoadingFlow() = loadingFlow

    fun link() {
        viewModelScope.launch {
            loadingChannel.send(true)
            val result = linkAndActivateFanUserUseCase.invoke()
            loadingChannel.send(false)
            resultChannel.send(result)
        }
    }
}
