/*
 * Delivers one-shot Unit events: emitEvent sends into a channel that events exposes as a flow.
 */
package app.events

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class EventViewModel : ViewModel() {

    private val channel : Channel<Unit> = Channel()

    val events : Flow<Unit> = channel.receiveAsFlow()

    fun emitEvent() {
        // Channel() has no buffer, so this send stays suspended until a collector receives it.
        viewModelScope.launch {
            channel.send(Unit)
        }
    }

}
