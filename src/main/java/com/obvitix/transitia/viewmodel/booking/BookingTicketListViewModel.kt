/*
 * Shows the user's active booking tickets and handles cancelling tickets and booking network
 * trips. An init-time collector keeps the unfiltered list in `tickets` and publishes a copy
 * filtered and sorted by the current status filter. Refreshes are gated by the `initialLoad` flag
 * and by `bookingPreference.lastSyncAt`, which the collector updates after non-initial results.
 * `loadTickets` must set `initialLoad` before the refresh whose result the collector then handles.
 * Timers publish a 10-second refresh countdown and per-ticket completion countdowns. Booking
 * checks for an existing incomplete ticket first and may hand that choice to the UI through
 * `navigationEvent`.
 */
package com.obvitix.transitia.viewmodel.booking

import android.app.Application
import android.os.CountDownTimer
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import usecase.BookNetworkTripUseCase
import usecase.CancelTicketUseCase
import usecase.CheckNetworkTripStatusUseCase
import usecase.LoadIncompleteBookingTicketListUseCase
import usecase.ObserveActiveBookingTicketListUseCase
import usecase.RefreshActiveBookingTicketUseCase
import usecase.SyncIncompleteBookingTicketUseCase
import errors.ErrorCodeParser
import com.obvitix.transitia.DrawableRes
import com.obvitix.transitia.StringRes
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.booking.BookingTicket
import com.obvitix.transitia.model.`object`.booking.BookingTicketId
import com.obvitix.transitia.model.`object`.booking.NetworkTrip
import com.obvitix.transitia.model.`object`.network.BookingNetwork
import com.obvitix.transitia.model.preference.BookingPreference
import event.EventTrigger
import java.time.Instant
import kotlinx.coroutines.launch
import util.DateTimeParser
import status.TicketStatus
import resource.LoadResult

/**
 * Most work is done by the injected use cases. This class runs their flows in viewModelScope and
 * turns their results into LiveData state and one-shot events.
 */
class BookingTicketListViewModel(
    application: Application,
    private val bookingPreference: BookingPreference,
    private val observeActiveBookingTicketListUseCase: ObserveActiveBookingTicketListUseCase,
    private val refreshActiveBookingTicketUseCase: RefreshActiveBookingTicketUseCase,
    private val syncIncompleteBookingTicketUseCase: SyncIncompleteBookingTicketUseCase,
    private val cancelTicketUseCase: CancelTicketUseCase,
    private val checkNetworkTripStatusUseCase: CheckNetworkTripStatusUseCase,
    private val loadIncompleteBookingTicketListUseCase: LoadIncompleteBookingTicketListUseCase,
    private val bookNetworkTripUseCase: BookNetworkTripUseCase,
) : AndroidViewModel(application) {

    /**
     * Used only to resolve banner message strings in cancelTicket.
     */
    private val appContext by lazy { application.applicationContext }
    /**
     * Holds the unfiltered list from the last successful emission, so a filter change can
     * re-filter without fetching. A Failure leaves it unchanged.
     */
    private val tickets = mutableListOf<BookingTicket>()
    /**
     * Holds Loading, Failure, or Success with the list already filtered for display.
     */
    private val _ticketListData = MutableLiveData<LoadResult<List<BookingTicket>>>()
    val ticketListData: LiveData<LoadResult<List<BookingTicket>>> get() = _ticketListData
    private val _refreshEvent = EventTrigger<Unit>()
    private val _syncStateEvent = EventTrigger<SyncIncompleteBookingTicketUseCase.State>()
    private val _loadingEvent = EventTrigger<Boolean>()
    private val _bannerEvent = EventTrigger<ViaBannerAttributes?>()
    /**
     * One 10-second timer, replaced after each non-initial refresh result, that drives
     * countdownSeconds.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Per-ticket timers for incomplete tickets, cancelled on every restart and in onCleared.
     */
    private val ticketTimers = mutableListOf<CountDownTimer>()
    /**
     * The Int is an index into the list last passed to startTimersForIncompleteTickets, and the
     * Long is the milliseconds left.
     */
    private val _countdownEvent = EventTrigger<Pair<Int, Long>?>()
    private val _countdownSeconds = MutableLiveData<Int>()
    val countdownSeconds: LiveData<Int> get() = _countdownSeconds
    /**
     * UNKNOWN is the mixed view, with one pinned ticket followed by all tickets.
     */
    private val _ticketStatusFilter = MutableLiveData(TicketStatus.UNKNOWN)
    val ticketStatusFilter: LiveData<TicketStatus> get() = _ticketStatusFilter

    // Network trip booking events
    private val _bookingStateEvent = EventTrigger<BookNetworkTripUseCase.State>()
    /**
     * Carries the first incomplete ticket plus the parameters needed to continue with a new
     * booking.
     */
    private val _navigationEvent = EventTrigger<Pair<BookingTicket, BookNetworkTripUseCase.Parameters>?>()

    /**
     * Shared between loadTickets and the collector, which reads it when a result arrives, so a
     * later loadTickets call changes how a still-pending result is treated.
     */
    private var initialLoad = true

    init {
        // Re-emit observed ticket list regardless of filter, then apply current filter for display
        viewModelScope.launch {
            observeActiveBookingTicketListUseCase(Unit).collect { result ->
                if (result == LoadResult.Loading) {
                    _ticketListData.value = result
                } else if (result is LoadResult.Success) {
                    // After initial loads neither the countdown nor lastSyncAt changes, so the
                    // next throttled load still compares against the older sync time.
                    if (!initialLoad) {
                        // Start countdown and record the sync time after a refresh
                        launchCountdownTimer()
                        bookingPreference.lastSyncAt = Instant.now().toEpochMilli()
                    }
                    // Update cache with full list
                    tickets.clear()
                    tickets.addAll(result.data)
                    // A null filter value falls back to the mixed UNKNOWN view.
                    val filter = _ticketStatusFilter.value ?: TicketStatus.UNKNOWN
                    _ticketListData.value = result.copy(
                        data = filterTicketsByStatus(tickets, filter)
                    )
                } else if (result is LoadResult.Failure) {
                    if (!initialLoad) {
                        launchCountdownTimer()
                        bookingPreference.lastSyncAt = Instant.now().toEpochMilli()
                    }
                    // The cache is kept, so switching filters after a Failure shows the last good
                    // data as Success.
                    _ticketListData.value = result
                }
            }
        }

        // Called after the collector is launched and sets initialLoad to true before the first
        // refresh.
        loadTickets(true)
    }

    /**
     * Single source of truth for filtering + sorting.
     */
    private fun filterTicketsByStatus(
        ticketList: List<BookingTicket>,
        ticketStatus: TicketStatus
    ): List<BookingTicket> {
        // UNKNOWN -> soonest APPROVED ticket, or soonest due INCOMPLETE one once any exists,
        // first, then all other tickets by booking desc
        if (ticketStatus == TicketStatus.UNKNOWN) {
            val tmpList = mutableListOf<BookingTicket>()
            // Despite its name, this holds the current pinned candidate, which becomes an
            // INCOMPLETE ticket once one is seen.
            var latestApproveTicket: BookingTicket? = null
            var foundNonApprovedTicket = false

            // Example: A APPROVED starting 10:00, B APPROVED 09:00, C INCOMPLETE due 12:00, D
            // INCOMPLETE due 11:00. B replaces A, C resets the candidate and becomes it, then D at
            // 11:00 wins, so D is pinned. If any INCOMPLETE ticket exists, the earliest-due one
            // wins; otherwise the earliest-starting APPROVED one does.
            for (ticket in ticketList) {
                val isIncompleteTicket = ticket.ticketStatus == TicketStatus.INCOMPLETE
                if (isIncompleteTicket && !foundNonApprovedTicket) {
                    // From the first incomplete ticket on, only incomplete tickets are candidates
                    foundNonApprovedTicket = true
                    // Drops the APPROVED candidate, since an incomplete ticket takes priority.
                    latestApproveTicket = null
                }

                val useTicket: Instant?
                val compareTicket: Instant?
                if (foundNonApprovedTicket) {
                    if (!isIncompleteTicket) continue
                    useTicket = latestApproveTicket?.shouldCompleteTicketAtInstant
                    compareTicket = ticket.shouldCompleteTicketAtInstant
                } else {
                    if (ticket.ticketStatus != TicketStatus.APPROVED) continue
                    useTicket = latestApproveTicket?.travelTimeStartAtInstant
                    compareTicket = ticket.travelTimeStartAtInstant
                }

                // Tickets without the relevant instant are never pinned, and because of <= a tie
                // goes to the later ticket in the list.
                if (compareTicket != null && (useTicket == null || compareTicket <= useTicket)) {
                    latestApproveTicket = ticket
                }
            }

            if (latestApproveTicket != null) {
                tmpList.add(latestApproveTicket)
            }

            // The filter uses equals, so any ticket equal to the pinned one is removed, not only
            // the same instance.
            tmpList.addAll(
                ticketList.sortedByDescending { it.bookingAtInstant }.filter { it != latestApproveTicket }
            )
            return tmpList.toList()
        }

        // Every other filter keeps only exact status matches, each sorted by the field that
        // matters for that status.
        val filteredTicketList = ticketList.filter { it.ticketStatus == ticketStatus }

        return when (ticketStatus) {
            // sortedBy puts null instants first, while sortedByDescending puts them last.
            TicketStatus.APPROVED -> filteredTicketList.sortedBy { it.travelTimeStartAtInstant }
            TicketStatus.APPROVAL_PENDING -> filteredTicketList.sortedByDescending { it.bookingAtInstant }
            TicketStatus.INCOMPLETE -> filteredTicketList.sortedBy { it.shouldCompleteTicketAtInstant }
            TicketStatus.CANCELED -> filteredTicketList.sortedByDescending { it.modifiedAtInstant }

            else -> filteredTicketList.sortedByDescending { it.travelTimeStartAtInstant }
        }
    }

    /**
     * Supplies the duration for each per-ticket timer started in startTimersForIncompleteTickets.
     */
    private fun calculateRemainingTime(bookingTicket: BookingTicket): Long {
        val shouldCompleteAt =
            bookingTicket.shouldCompleteTicketAt?.let { DateTimeParser.parse(it) }
        val currentServerTime = bookingTicket.currentServerTime?.let { DateTimeParser.parse(it) }
        // A missing deadline counts as zero, so the timer finishes at once; a missing server time
        // falls back to the device clock. Example: deadline 12:00:30 and server time 12:00:00 give
        // 30000 ms. Using the server's clock, when present, avoids device clock skew.
        return ((shouldCompleteAt?.toEpochMilli() ?: 0L) -
            (currentServerTime?.toEpochMilli() ?: Instant.now().toEpochMilli()))
            .coerceAtLeast(0L)
    }

    /**
     * Pages of 24 incomplete tickets, used both to detect an existing incomplete booking and
     * before continuing one.
     */
    private fun createPagingFlow() =
        loadIncompleteBookingTicketListUseCase(pageSize = 24)

    private fun launchCountdownTimer() {
        // Cancelling first ensures only one countdown ticks when refresh results arrive in quick
        // succession.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(10000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 9990 ms shows as 9. postValue allows the update
                // from any thread.
                _countdownSeconds.postValue(millisUntilFinished.toInt() / 1000)
            }

            override fun onFinish() {
                _countdownSeconds.postValue(0)
            }
        }
        countDownTimer?.start()
    }

    private fun launchSingleTimer(index: Int, delayTime: Long): CountDownTimer {
        // Starts immediately. For a delay of 0, CountDownTimer goes straight to onFinish, which
        // emits (index, 0).
        return object : CountDownTimer(delayTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                _countdownEvent.value = Pair(index, millisUntilFinished)
            }

            override fun onFinish() {
                _countdownEvent.value = Pair(index, 0L)
            }
        }.start()
    }

    /**
     * Only INCOMPLETE tickets are synced, with every state forwarded. For any other status the UI
     * receives refreshEvent instead.
     */
    fun syncIncompleteTicket(bookingTicket: BookingTicket) {
        viewModelScope.launch {
            if (bookingTicket.ticketStatus == TicketStatus.INCOMPLETE) {
                syncIncompleteBookingTicketUseCase(bookingTicket).collect { state ->
                    _syncStateEvent.value = state
                }
            } else {
                _refreshEvent.sendEvent()
            }
        }
    }

    fun startTimersForIncompleteTickets(bookingTicketList: List<BookingTicket>) {
        // Stop all existing timers before starting new ones
        ticketTimers.forEach { it.cancel() }
        ticketTimers.clear()

        // Indices count every ticket, including ones without a timer, so they line up with
        // positions in the list the caller passed.
        bookingTicketList.forEachIndexed { index, bookingTicket ->
            if (bookingTicket.ticketStatus == TicketStatus.INCOMPLETE) {
                val delayTime = calculateRemainingTime(bookingTicket)
                val timer = launchSingleTimer(
                    index,
                    delayTime,
                )
                ticketTimers.add(timer)
            }
        }
    }

    fun setTicketStatusFilter(ticketStatus: TicketStatus) {
        // Set before the coroutine starts so the collector also filters its next emission with
        // this value.
        _ticketStatusFilter.value = ticketStatus

        viewModelScope.launch {
            // loadTickets launches its own coroutine and returns at once, so the cached list below
            // is published before fresh data arrives.
            if (ticketStatus == TicketStatus.UNKNOWN || ticketStatus == TicketStatus.INCOMPLETE){
                // Fetch fresh data immediately; UI will update when observed list emits
                loadTickets(true)
            }

            // Published as Success from the cache even if the last observed result was Loading or
            // Failure.
            _ticketListData.value = LoadResult.Success(filterTicketsByStatus(tickets, ticketStatus))
        }
    }

    fun loadTickets(initialLoad: Boolean) {
        // Stored before the refresh starts so the collector knows how to treat the resulting
        // emission.
        this.initialLoad = initialLoad

        viewModelScope.launch {
            if (initialLoad) {
                // On first load, always fetch fresh data
                refreshActiveBookingTicketUseCase()
            } else {
                // On subsequent loads, only fetch if 10 seconds have passed
                val now = Instant.now().toEpochMilli()
                // Strictly more than 10000 ms: with lastSyncAt 1000, a call at 11001 refreshes and
                // one at 11000 does nothing.
                if (now - bookingPreference.lastSyncAt > 10000) {
                    // If more than 10 seconds have passed, update the list
                    refreshActiveBookingTicketUseCase()
                }
            }
        }
    }

    fun bookNetworkTrip(
        systemGroupId: Int?,
        bookingNetwork: BookingNetwork,
        networkTrip: NetworkTrip,
        fromSlnd: SystemLayerNodeId?,
        toSlnd: SystemLayerNodeId?,
    ) {
        viewModelScope.launch {
            // Missing group or node ids end the call quietly, with no state or error event.
            if (systemGroupId == null || fromSlnd == null || toSlnd == null) return@launch

            val parameters = BookNetworkTripUseCase.Parameters(
                systemGroupId = systemGroupId,
                bookingNetwork = bookingNetwork,
                networkTrip = networkTrip,
                fromSlnd = fromSlnd,
                toSlnd = toSlnd,
            )

            checkNetworkTripStatusUseCase(networkTrip).collect { result ->
                if (result == LoadResult.Loading) {
                    // Status checking is shown as Idle, since no distinct checking state is
                    // emitted.
                    _bookingStateEvent.value = BookNetworkTripUseCase.State.Idle
                } else if (result is LoadResult.Success) {
                    when (result.data) {
                        // An existing incomplete ticket goes to the UI as navigationEvent so the
                        // user can choose; an empty first page lets booking go ahead.
                        CheckNetworkTripStatusUseCase.Status.EXIST_INCOMPLETE ->{
                            // Observe incomplete list
                            createPagingFlow().collect { res ->
                                if (res == LoadResult.Loading) {
                                    // Keep idle while waiting
                                    _bookingStateEvent.value = BookNetworkTripUseCase.State.Idle
                                } else if (res is LoadResult.Success) {
                                    if (res.data.isEmpty()) {
                                        observeBookingTickets(parameters)
                                    } else {
                                        // Emit navigation event with the first incomplete ticket
                                        _navigationEvent.value = Pair(res.data.first(), parameters)
                                    }
                                } else if (res is LoadResult.Failure) {
                                    _bookingStateEvent.value = BookNetworkTripUseCase.State.Error(
                                        res.error as ErrorCodeParser
                                    )
                                }
                            }
                        }
                        else -> {
                            observeBookingTickets(parameters)
                        }
                    }
                } else if (result is LoadResult.Failure) {
                    _bookingStateEvent.value = BookNetworkTripUseCase.State.Error(
                        result.error as ErrorCodeParser
                    )
                }
            }
        }
    }

    /**
     * Suspends until the booking flow completes. Every non-Idle state triggers an active-list
     * refresh before the state is published.
     */
    private suspend fun observeBookingTickets(parameters: BookNetworkTripUseCase.Parameters) {
            bookNetworkTripUseCase(parameters).collect { state ->
                when (state) {
                    is BookNetworkTripUseCase.State.Idle -> {
                        // No-op
                    }

                    else -> {
                        refreshActiveBookingTicketUseCase()
                    }
                }
                _bookingStateEvent.value = state
            }
        }

    override fun onCleared() {
        super.onCleared()
        // Per-ticket timers in ticketTimers are cancelled here too.
        ticketTimers.forEach { it.cancel() }
        ticketTimers.clear()
        // Stops the countdown so it cannot post values after the ViewModel is cleared.
        countDownTimer?.cancel()
    }

    // Public accessors for LiveData
    val bookingStateEvent: LiveData<BookNetworkTripUseCase.State> get() = _bookingStateEvent
    /**
     * Both fields are read-only views of the private triggers declared above.
     */
    val navigationEvent: LiveData<Pair<BookingTicket, BookNetworkTripUseCase.Parameters>?> get() = _navigationEvent

    /**
     * Usually called after the UI receives navigationEvent, passing back that ticket and those
     * parameters.
     */
    fun continueIncompleteBooking(
        incompleteTicket: BookingTicket,
        continuedBookingParams: BookNetworkTripUseCase.Parameters
    ) {
        viewModelScope.launch {
            // 1. Cancel the existing incomplete ticket, then
            // 2. Refresh ticket list, then
            // 3. Collect the incomplete ticket list, then
            // 4. Start booking flow with the given parameters
            cancelTicketUseCase(incompleteTicket.bookingTicketId).collect { result ->
                if (result == LoadResult.Loading) return@collect

                // The paging collect suspends until that flow completes, and only then does the
                // booking flow start.
                if (result is LoadResult.Success) {
                    // Update active list
                    refreshActiveBookingTicketUseCase()
                    // Fetch incomplete flow (no UI handling needed here)
                    createPagingFlow().collect { /* no-op */ }
                    // Start booking flow
                    observeBookingTickets(continuedBookingParams)
                } else if (result is LoadResult.Failure) {
                    _bookingStateEvent.value = BookNetworkTripUseCase.State.Error(
                        result.error as ErrorCodeParser
                    )
                }
            }
        }
    }

    /**
     * Cancellation wraps its work in loadingEvent true and false and reports the outcome as a
     * banner.
     */
    fun cancelTicket(bookingTicketId: BookingTicketId) {
        viewModelScope.launch {
            cancelTicketUseCase(bookingTicketId).collect { result ->
                if (result == LoadResult.Loading) {
                    _loadingEvent.value = true
                } else if (result is LoadResult.Success) {
                    _loadingEvent.value = false

                    // Passing true refreshes at once but starts no countdown and leaves lastSyncAt
                    // unchanged.
                    loadTickets(true)

                    _bannerEvent.value =
                        ViaBannerAttributes(
                            iconRes = DrawableRes.ic_banner_info,
                            message = appContext.getString(StringRes.cancel_ticket_success),
                            type = "info"
                        )
                } else if (result is LoadResult.Failure) {
                    _loadingEvent.value = false

                    val errMsg =
                        appContext.getString(ErrorCodeParser.toMessageRes(result.error as ErrorCodeParser) ?: return@collect)
                    _bannerEvent.value =
                        ViaBannerAttributes(
                            iconRes = DrawableRes.ic_banner_error,
                            message = errMsg,
                            type = "error"
                        )
                }
            }
        }
    }

    // Expose loading and banner events for UI layers
    val loadingEvent: LiveData<Boolean> get() = _loadingEvent
    val bannerEvent: LiveData<ViaBannerAttributes?> get() = _bannerEvent
    /**
     * Each event getter exposes its private trigger as read-only LiveData.
     */
    val countdownEvent: LiveData<Pair<Int, Long>?> get() = _countdownEvent
    val refreshEvent: LiveData<Unit> get() = _refreshEvent
    val syncStateEvent: LiveData<SyncIncompleteBookingTicketUseCase.State> get() = _syncStateEvent
}
