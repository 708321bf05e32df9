package app.zalnolix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Emits a single event for the life of this ViewModel.
 */
class SingleTriggerViewModel : ViewModel() {

    private val eventChannel = Channel<Unit>()
    private val eventFlow = eventChannel.receiveAsFlow()
    var started = false
        private set
    val events: Flow<Unit> get() = eventFlow

    /**
     * The started flag is set before launching, so repeated calls send at most one event. The send
     * waits in viewModelScope until the events flow is collected.
     */
    fun sendOnce() {
        if (!started) {
            started = true
            viewModelScope.launch {
                eventChannel.send(Unit)
            }
        }
    }
}
