/*
 * Loads the inactive booking tickets as soon as the view model is created and republishes each
 * LoadResult the use case emits through a read-only LiveData; calling loadInactiveTickets again
 * starts another collection.
 */
package com.obvitix.transitia.viewmodel.booking

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import bc.LoadInactiveBookingTicketListUseCase
import kotlinx.coroutines.launch
import tb.LoadResult

class BookingHistoryViewModel(
    private val loadInactiveBookingTicketListUseCase: LoadInactiveBookingTicketListUseCase
) : ViewModel() {

    private val inactiveTicketsLiveData: MutableLiveData<LoadResult> = MutableLiveData<LoadResult>()
    val inactiveTickets: LiveData<LoadResult> get() = inactiveTicketsLiveData

    init {
        loadInactiveTickets()
    }

    fun loadInactiveTickets() {
        viewModelScope.launch {
            val hourThreshold = 24
            loadInactiveBookingTicketListUseCase.execute(hourThreshold).collect {
                // Setting value directly needs the main thread, which viewModelScope's default
                // dispatcher provides for this collector.
                inactiveTicketsLiveData.value = it
            }
        }
    }
}
