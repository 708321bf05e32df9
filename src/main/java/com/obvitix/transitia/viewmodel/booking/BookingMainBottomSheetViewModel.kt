/*
 * Keeps the current bottom sheet state in the SavedStateHandle so it survives process recreation,
 * and exposes a one-shot event stream that resetSheetEvent fires for observers.
 */
package com.obvitix.transitia.viewmodel.booking

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import event.EventTrigger

class BookingMainBottomSheetViewModel(
    private val state: SavedStateHandle
) : ViewModel() {

    companion object {
        private const val KEY_CURRENT_BOTTOM_SHEET_STATE = "KEY_CURRENT_BOTTOM_SHEET_STATE"
    }

    private val sheetEventTrigger = EventTrigger()
    val sheetEvents: LiveData<*>
        get() = sheetEventTrigger

    /**
     * Null until setCurrentBottomSheetState stores a value, or when null was stored.
     */
    val currentBottomSheetState: Int?
        get() = state[KEY_CURRENT_BOTTOM_SHEET_STATE]

    fun resetSheetEvent() {
        sheetEventTrigger.sendEvent()
    }

    fun setCurrentBottomSheetState(value: Int?) {
        state[KEY_CURRENT_BOTTOM_SHEET_STATE] = value
    }
}
