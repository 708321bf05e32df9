/*
 * Takes a booking from a selected trip to a booking event for the screen. startBooking checks the
 * trip's status. When an incomplete ticket exists, it loads the incomplete list and either books
 * at once or hands the first ticket out through result. continueBooking cancels a given ticket,
 * resyncs and reloads, then runs the same booking flow. syncIncompleteTicket maps one ticket's
 * sync states onto the same events. All three write to stateLiveData, which bookingState turns
 * into screen states. Each runs in viewModelScope, and nested flows are collected inside the outer
 * collect lambda, so the steps run one after another rather than side by side.
 */
package booking.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.booking.usecase.BookingActions
import app.booking.usecase.BookingActions.BookingEvent
import app.booking.usecase.BookingSecondFlowUseCase
import app.booking.usecase.BookingSyncUseCase
import app.booking.usecase.BookingTicketStateUseCase
import app.booking.usecase.BookingTicketUseCase
import app.booking.usecase.TripStatusUseCase
import app.core.util.OneShotLiveData
import app.network.error.NetworkErrorStatus
import usecase.Result
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.booking.BookingTicket
import com.obvitix.transitia.model.`object`.booking.NetworkTrip
import com.obvitix.transitia.model.`object`.network.BookingNetwork
import kotlinx.coroutines.launch

/**
 * Abstract, so a subclass supplies it; loadIncompleteTickets is open, so that subclass can replace
 * the incomplete-ticket source used by both startBooking and continueBooking.
 */
abstract class BookingNetworkTripViewModel(
    val checkNetworkTripStatusUseCase: TripStatusUseCase,
    private val bookNetworkTripUseCase: BookingActions,
    val refreshActiveBookingTicketUseCase: BookingSyncUseCase,
    private val loadIncompleteBookingTicketListUseCase: BookingSecondFlowUseCase,
    val cancelTicketUseCase: BookingTicketUseCase,
    val syncIncompleteBookingTicketUseCase: BookingTicketStateUseCase
) : ViewModel() {
    // Events
    private val stateLiveData = OneShotLiveData<BookingEvent>()
    /**
     * Carries an incomplete ticket together with the parameters of the booking that was about to
     * start; the pair has the same shape as continueBooking's two arguments.
     */
    private val resultLiveData = OneShotLiveData<Pair<BookingTicket, BookingActions.Parameters>>()
    val state: LiveData<BookingEvent>
        get() = stateLiveData
    val result: LiveData<Pair<BookingTicket, BookingActions.Parameters>>
        get() = resultLiveData

    /**
     * The booking events as the trip search screen shows them. IdleState shows nothing; a
     * finished booking (complete or still to fill in) is a success, and an expired ticket, an
     * unavailable or cancelled trip, a trip no longer offered (empty) and a refused session are
     * told apart.
     */
    val bookingState: LiveData<BookingActions.BookingState> =
        MediatorLiveData<BookingActions.BookingState>().apply {
            // MediatorLiveData observes stateLiveData only while bookingState itself has an active
            // observer, and an event that maps to null leaves the current value unchanged.
            addSource(stateLiveData) { event ->
                when (event) {
                    BookingEvent.LoadingState -> BookingActions.BookingState.Loading
                    is BookingEvent.Success -> BookingActions.BookingState.Success(event.incompleteBookingTicket)
                    is BookingEvent.CompleteTicket -> BookingActions.BookingState.Success(event.bookingTicket)
                    BookingEvent.Expired -> BookingActions.BookingState.Expired
                    // Unavailable and Cancelled fall into the same Rejected state, so the screen
                    // cannot tell them apart.
                    BookingEvent.Unavailable,
                    BookingEvent.Cancelled -> BookingActions.BookingState.Rejected
                    BookingEvent.EmptyState -> BookingActions.BookingState.TripChanged
                    is BookingEvent.NetworkError ->
                        if (event.error == NetworkErrorStatus.AUTH_ERROR) {
                            // Only AUTH_ERROR is split off; any other NetworkErrorStatus is kept
                            // inside Error so the screen can still inspect it.
                            BookingActions.BookingState.Unauthorized
                        } else {
                            BookingActions.BookingState.Error(event.error)
                        }
                    else -> null
                }?.let { value = it }
            }
        }

    open fun loadIncompleteTickets() = loadIncompleteBookingTicketListUseCase.execute(24)

    /**
     * Runs the booking use case to its end and forwards every event to stateLiveData. For each
     * event other than LoadingState it calls syncBookings first, before observers see the event,
     * so a flow of Loading then Success triggers exactly one sync.
     */
    private suspend fun collectBookingFlow(bookingParams: BookingActions.Parameters) {
        bookNetworkTripUseCase.execute(bookingParams).collect { bookingEvent ->
            val bookingState = bookingEvent
            if (bookingState !is BookingEvent.LoadingState) {
                refreshActiveBookingTicketUseCase.syncBookings()
            }
            stateLiveData.value = bookingState
        }
    }

    fun continueBooking(
        incompleteTicket: BookingTicket,
        continuedBookingParams: BookingActions.Parameters
    ) {
        viewModelScope.launch {
            // Cancels the old ticket first, and only on Success does it resync, reload and start
            // the new booking, so a failed cancel ends with an error event and no second booking.
            cancelTicketUseCase.execute(incompleteTicket.bookingTicketId).collect { result ->
                when (result) {
                    is Result.Success -> {
                        refreshActiveBookingTicketUseCase.syncBookings()
                        // The reloaded list is thrown away; collecting only waits for the load to
                        // finish before the booking begins.
                        loadIncompleteTickets().collect { }
                        collectBookingFlow(continuedBookingParams)
                    }

                    is Result.Error -> {
                        stateLiveData.value = BookingEvent.NetworkError(result.error as NetworkErrorStatus)
                    }

                    // Cancel's loading state is ignored, so no LoadingState reaches the screen
                    // while the cancel runs.
                    Result.Loading -> {}
                }
            }
        }
    }

    fun syncIncompleteTicket(incompleteTicket: BookingTicket) {
        viewModelScope.launch {
            // Each of the five sync states maps onto one BookingEvent; unlike collectBookingFlow,
            // no bookings sync is called here.
            syncIncompleteBookingTicketUseCase.execute(incompleteTicket).collect { state ->
                when (state) {
                    BookingTicketStateUseCase.BookingState.Loading -> {
                        stateLiveData.value = BookingEvent.LoadingState
                    }

                    is BookingTicketStateUseCase.BookingState.Success -> {
                        stateLiveData.value =
                            BookingEvent.Success(state.incompleteBookingTicket)
                    }

                    BookingTicketStateUseCase.BookingState.ExpiredTicket -> {
                        stateLiveData.value = BookingEvent.Expired
                    }

                    BookingTicketStateUseCase.BookingState.UnavailableTicket -> {
                        stateLiveData.value = BookingEvent.Unavailable
                    }

                    is BookingTicketStateUseCase.BookingState.NetworkError -> {
                        stateLiveData.value = BookingEvent.NetworkError(state.error)
                    }
                }
            }
        }
    }

    fun startBooking(
        operatorId: Int?,
        bookingNetwork: BookingNetwork,
        networkTrip: NetworkTrip,
        fromId: SystemLayerNodeId?,
        toId: SystemLayerNodeId?
    ) {
        viewModelScope.launch {
            // If operatorId, fromId or toId is null, the coroutine ends without sending any event,
            // so the screen keeps whatever state it had.
            if (operatorId != null && fromId != null && toId != null) {
                val bookingParams = BookingActions.Parameters(
                    operatorId,
                    bookingNetwork,
                    networkTrip,
                    fromId,
                    toId
                )
                // Error and Loading from the status check go straight to stateLiveData; the error
                // is cast to NetworkErrorStatus, as the other error branches also do.
                checkNetworkTripStatusUseCase.execute(networkTrip).collect { result ->
                    when (result) {
                        is Result.Success -> {
                            when (result.result) {
                                // Only EXIST_INCOMPLETE leads to the incomplete-ticket check;
                                // every other status books at once.
                                TripStatusUseCase.ResultStatus.EXIST_INCOMPLETE -> {
                                    loadIncompleteTickets().collect { incompleteBookingTicketsState ->
                                        when (incompleteBookingTicketsState) {
                                            is Result.Success -> {
                                                val incompleteBookingTickets =
                                                    incompleteBookingTicketsState.result

                                                // Example: the status is EXIST_INCOMPLETE but the
                                                // list comes back empty, so booking goes ahead as if
                                                // no ticket existed. With tickets [A, B], only A is
                                                // handed out through result, paired with these
                                                // parameters, and no booking starts.
                                                if (incompleteBookingTickets.isEmpty()) {
                                                    collectBookingFlow(bookingParams)
                                                } else {
                                                    resultLiveData.value =
                                                        incompleteBookingTickets.first() to bookingParams
                                                }
                                            }

                                            is Result.Error -> {
                                                stateLiveData.value =
                                                    BookingEvent.NetworkError(incompleteBookingTicketsState.error as NetworkErrorStatus)
                                            }

                                            Result.Loading -> {
                                                stateLiveData.value = BookingEvent.LoadingState
                                            }
                                        }
                                    }
                                }

                                else -> {
                                    collectBookingFlow(bookingParams)
                                }
                            }
                        }

                        is Result.Error -> {
                            stateLiveData.value = BookingEvent.NetworkError(result.error as NetworkErrorStatus)
                        }

                        Result.Loading -> {
                            stateLiveData.value = BookingEvent.LoadingState
                        }
                    }
                }
            }
        }
    }
}
