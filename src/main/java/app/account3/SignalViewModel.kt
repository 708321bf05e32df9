/*
 * Broadcasts payload-free signals to collectors through a shared flow, emitting in the view
 * model's scope.
 */
package app.account3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class SignalViewModel : ViewModel() {
    /**
     * With no replay, a signal sent while nothing collects is lost.
     */
    private val signals = MutableSharedFlow<Unit>()

    fun sendSignal() {
        viewModelScope.launch {
            signals.emit(Unit)
        }
    }

    fun getSignalFlow(): SharedFlow<Unit> = signals.asSharedFlow()
}
