/*
 * Relays parameterless signals to whoever collects this shared flow.
 */
package com.obvitix.transitia.viewmodel.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class LoginRegisterSharedViewModel : ViewModel() {
    /**
     * With no replay or buffer, an emit while nothing collects is dropped.
     */
    private val events = MutableSharedFlow<Unit>()

    fun emitEvent() {
        viewModelScope.launch {
            events.emit(Unit)
        }
    }

    fun getEventsFlow(): SharedFlow<Unit> = events.asSharedFlow()
}
