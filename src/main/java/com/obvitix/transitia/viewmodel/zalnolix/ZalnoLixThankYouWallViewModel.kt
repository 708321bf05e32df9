/*
 * Emits a thank-you signal at most once per view model instance and keeps a flag that the screen
 * can read back.
 */
package com.obvitix.transitia.viewmodel.zalnolix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class ZalnoLixThankYouWallViewModel : ViewModel() {

    private val thankYouChannel = Channel<Unit>()
    private val thankYouFlow = thankYouChannel.receiveAsFlow()

    private var thankYouShown = false

    fun showThankYou() {
        // The flag is set before the send is launched, so repeated calls emit nothing more, even
        // while the first send is still waiting for a collector.
        if (!thankYouShown) {
            thankYouShown = true
            viewModelScope.launch {
                thankYouChannel.send(Unit)
            }
        }
    }

    fun getThankYouFlow() = thankYouFlow

    fun isThankYouShown(): Boolean {
        return thankYouShown
    }

}
