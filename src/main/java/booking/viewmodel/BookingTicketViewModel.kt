/*
 * Holds the chosen ticket and direction for a booking-ticket screen, plus a hidden flag stored in
 * SavedStateHandle so it survives process recreation, which the two plain properties do not.
 */
package booking.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.obvitix.transitia.model.`object`.booking.BookingTicket
import com.obvitix.transitia.model.`object`.encapsulator.DirectionFromToEncapsulator

class BookingTicketViewModel(
    private val state: SavedStateHandle
) : ViewModel() {

    companion object {
        private const val KEY_IS_FRAGMENT_HIDDEN = "KEY_IS_FRAGMENT_HIDDEN"
    }

    // Properties
    var directionFromTo: DirectionFromToEncapsulator? = null
    var bookingTicket: BookingTicket? = null

    // Values
    val fragmentHiddenLiveData: LiveData<Boolean> =
        state.getLiveData(KEY_IS_FRAGMENT_HIDDEN)

    /**
     * Writing through the handle updates fragmentHiddenLiveData; until the first call, that
     * LiveData holds null.
     */
    fun setFragmentHidden(isHidden: Boolean) {
        state[KEY_IS_FRAGMENT_HIDDEN] = isHidden
    }
}
