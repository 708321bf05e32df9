/*
 * Keeps a bottom sheet's last state in SavedStateHandle so it can be restored, and offers a
 * refresh signal that observers of bottomSheetEvent receive.
 */
package booking.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.core.util.OneShotLiveData

class BottomSheetViewModel(
    private val state: SavedStateHandle
) : ViewModel() {

    // Events
    private val bottomSheetEvents = OneShotLiveData<Unit>()
    val bottomSheetEvent: LiveData<Unit>
        get() = bottomSheetEvents

    /**
     * Read from the handle on each access; it is null until saveBottomSheetState stores a value,
     * and again after null is stored.
     */
    val bottomSheetState: Int?
        get() = state.get<Int>(KEY_CURRENT_BOTTOM_SHEET_STATE)

    companion object {
        private const val KEY_CURRENT_BOTTOM_SHEET_STATE: String = "KEY_CURRENT_BOTTOM_SHEET_STATE"
    }

    fun saveBottomSheetState(value: Int?) {
        state[KEY_CURRENT_BOTTOM_SHEET_STATE] = value
    }

    fun refreshBottomSheet() {
        bottomSheetEvents.sendEvent()
    }
}
