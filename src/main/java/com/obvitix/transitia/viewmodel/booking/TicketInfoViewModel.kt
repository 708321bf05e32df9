/*
 * Runs actions on a single BookingTicket in viewModelScope and reports through one-shot events.
 * Cancelling collects the cancel use case's LoadResult flow, toggling the loading event; on
 * success it refreshes the active ticket, broadcasts a success banner intent and fires the close
 * event, while a failure posts an error banner only when the error maps to a string.
 * loadPickUpToDropOffArcs publishes the arcs list from a successful result and ignores loading and
 * failure results.
 */
package com.obvitix.transitia.viewmodel.booking

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import bc.CancelTicketUseCase
import bc.GetBookingTicketPickUpToDropOffNetworkArcsUseCase
import bc.RefreshActiveBookingTicketUseCase
import com.obvitix.transitia.DrawableRes
import com.obvitix.transitia.StringRes
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.booking.BookingTicket
import ce.ErrorCodeParser
import event.EventTrigger
import kotlinx.coroutines.launch
import tb.LoadResult

class TicketInfoViewModel(
    application: Application,
    private val cancelTicketUseCase: CancelTicketUseCase,
    private val refreshActiveBookingTicketUseCase: RefreshActiveBookingTicketUseCase,
    private val getBookingTicketPickUpToDropOffNetworkArcsUseCase: GetBookingTicketPickUpToDropOffNetworkArcsUseCase
) : AndroidViewModel(application) {
    /**
     * The application context outlives any screen, so the view model can keep it for string
     * lookups and broadcasts.
     */
    private val appContext by lazy { application.applicationContext }
    private val closeEventTrigger = EventTrigger()
    val closeEvent: LiveData<*>
        get() = closeEventTrigger

    /**
     * Error banner
     */
    private val errorBannerTrigger = EventTrigger()
    val errorBanner: LiveData<*>
        get() = errorBannerTrigger

    /**
     * Loading state
     */
    private val loadingStateTrigger = EventTrigger()
    val loadingState: LiveData<*>
        get() = loadingStateTrigger

    private val ticketListLiveData = MutableLiveData<List<*>>()
    val ticketList: LiveData<List<*>>
        get() = ticketListLiveData

    /**
     * Cancel ticket
     */
    fun cancelTicket(bookingTicket: BookingTicket) {
        viewModelScope.launch {
            cancelTicketUseCase.execute(bookingTicket.bookingTicketId).collect {
                when (it) {
                    // Sets the loading event's value to true directly; the success and failure
                    // branches set it back to false.
                    LoadResult.LoadResultLoading -> loadingStateTrigger.value = true
                    is LoadResult.LoadResultSuccess<*> -> {
                        loadingStateTrigger.value = false
                        //refresh active ticket
                        refreshActiveBookingTicketUseCase.execute()

                        val customTitle = appContext.getString(StringRes.success_booking_ticket_cancelled)
                        // The banner is sent as an app-wide broadcast with the action
                        // actionShowBanner and the attributes under extraViaBannerAttributes, so
                        // it appears only where a receiver is registered for that action.
                        val intent = Intent("actionShowBanner").apply {
                            putExtra(
                                "extraViaBannerAttributes", ViaBannerAttributes(
                                    iconId = DrawableRes.value_success,
                                    title = customTitle,
                                    type = "info",
                                )
                            )
                        }

                        appContext.sendBroadcast(intent)

                        // Fired after the broadcast, so the screen closes once the success banner
                        // has been sent.
                        closeEventTrigger.sendEvent()
                    }

                    is LoadResult.Failure -> {
                        loadingStateTrigger.value = false

                        // When getStringResId returns null, no banner is posted and the failure
                        // only clears the loading state.
                        val error = ErrorCodeParser.getStringResId(it.error as ErrorCodeParser)
                        error?.let { errorCode ->
                            errorBannerTrigger.value = ViaBannerAttributes(
                                title = appContext.getString(errorCode),
                                iconId = DrawableRes.ic_error,
                                type = "error"
                            )
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    fun loadPickUpToDropOffArcs(bookingTicket: BookingTicket) {
        viewModelScope.launch {
            getBookingTicketPickUpToDropOffNetworkArcsUseCase.execute(bookingTicket).collect {
                when (it) {
                    LoadResult.LoadResultLoading -> {}
                    is LoadResult.LoadResultSuccess<*> -> {
                        // The data is cast to List<*>, so the element type stays unchecked;
                        // loading and failure results leave the previous list in place.
                        ticketListLiveData.value = it.data as List<*>
                    }

                    is LoadResult.Failure -> {}
                }
            }
        }
    }
}
