/*
 * Holds booking state shared between screens: the direction and ticket live only in memory, while
 * the fragment-hidden flag is stored in the SavedStateHandle and observed as LiveData, so only
 * that flag is restored after process recreation.
 */
package com.obvitix.transitia.viewmodel.booking

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.obvitix.transitia.model.`object`.booking.BookingTicket
import com.obvitix.transitia.model.`object`.encapsulator.DirectionFromToEncapsulator

class BookingSharedViewModel(
    private val state: SavedStateHandle
) : ViewModel() {
    companion object {
        private const val KEY_IS_FRAGMENT_HIDDEN = "KEY_IS_FRAGMENT_HIDDEN"
    }
    /**
     * Direction
     */
    private var direction: DirectionFromToEncapsulator? = null

    /**
     * Booking ticket
     */
    private var ticket: BookingTicket? = null

    /**
     * getLiveData returns LiveData bound to the key, so each setFragmentHidden call reaches
     * observers; it has no value until one is set or restored.
     */
    private val fragmentHiddenLiveData: LiveData<Boolean> =
        state.getLiveData(KEY_IS_FRAGMENT_HIDDEN)

    fun getTicket(): BookingTicket? = ticket

    /**
     * Set direction
     */
    fun setDirection(direction: DirectionFromToEncapsulator?) {
        this.direction = direction
    }

    /**
     * Fragment hidden state
     */
    fun getFragmentHiddenLiveData(): LiveData<Boolean> = fragmentHiddenLiveData

    fun setFragmentHidden(isHidden: Boolean) {
        state[KEY_IS_FRAGMENT_HIDDEN] = isHidden
    }

    /**
     * Set booking ticket
     *
     * @param ticket booking ticket
     */
    fun setTicket(ticket: BookingTicket?) {
        this.ticket = ticket
    }
}
