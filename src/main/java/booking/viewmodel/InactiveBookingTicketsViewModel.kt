/*
 * Loads the inactive booking tickets as soon as it is created and passes on every Result the use
 * case emits, loading and error states included, through inactiveTickets.
 */
package booking.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.booking.usecase.BookingFirstFlowUseCase
import usecase.Result
import com.obvitix.transitia.model.`object`.booking.BookingTicket
import kotlinx.coroutines.launch

class InactiveBookingTicketsViewModel(
    private val loadInactiveBookingTicketListUseCase: BookingFirstFlowUseCase
) : ViewModel() {
    private val inactiveTicketsLiveData =
        MutableLiveData<Result<List<BookingTicket>>>()

    /**
     * Must stay below inactiveTicketsLiveData, because property initializers and init blocks run
     * in the order they are declared, and the load writes to that field.
     */
    init {
        loadInactiveTickets()
    }

    fun loadInactiveTickets() {
        viewModelScope.launch {
            // Each call starts a new collection in viewModelScope, which is cancelled when the
            // ViewModel is cleared.
            loadInactiveBookingTicketListUseCase.execute(24)
                .collect { result ->
                    inactiveTicketsLiveData.value = result
                }
        }
    }

    val inactiveTickets: LiveData<Result<List<BookingTicket>>>
        get() = inactiveTicketsLiveData
}
