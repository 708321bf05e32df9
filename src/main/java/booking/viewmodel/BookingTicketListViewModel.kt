/*
 * Backs a screen that lists booking tickets and starts or resumes trip bookings. The init block
 * collects the active-ticket flow for the life of viewModelScope, caches each list in
 * activeTickets and publishes it through ticketListLiveData after filterTicketList applies the
 * current status filter. refreshTickets calls syncBookings either at once or only after a
 * 10-second gap. When the forceRefresh flag is false, each later flow result restarts a 10-second
 * banner countdown. Booking first checks trip status, may wait on a flow of incomplete tickets,
 * and reports progress and outcome through one-shot events; onCleared cancels every timer.
 */
package booking.viewmodel

import android.app.Application
import android.content.Context
import android.os.CountDownTimer
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.booking.usecase.BookingActions
import app.booking.usecase.BookingAllFlowUseCase
import app.booking.usecase.BookingSecondFlowUseCase
import app.booking.usecase.BookingSyncUseCase
import app.booking.usecase.BookingTicketStateUseCase
import app.booking.usecase.BookingTicketUseCase
import app.booking.usecase.TripStatusUseCase
import app.core.util.OneShotLiveData
import app.feature.RedemptionStatus
import app.network.error.NetworkErrorStatus
import app.support.DateTimeUtils
import usecase.Result
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.booking.BookingTicket
import com.obvitix.transitia.model.`object`.booking.BookingTicketId
import com.obvitix.transitia.model.`object`.booking.NetworkTrip
import com.obvitix.transitia.model.`object`.network.BookingNetwork
import com.obvitix.transitia.model.preference.BookingPreferences
import java.time.Instant
import kotlinx.coroutines.launch

class BookingTicketListViewModel(
    application: Application,
    private val bookingPreference: BookingPreferences,
    private val observeActiveBookingTicketListUseCase: BookingAllFlowUseCase,
    private val refreshActiveBookingTicketUseCase: BookingSyncUseCase,
    private val syncIncompleteBookingTicketUseCase: BookingTicketStateUseCase,
    private val cancelTicketUseCase: BookingTicketUseCase,
    private val checkNetworkTripStatusUseCase: TripStatusUseCase,
    private val loadIncompleteBookingTicketListUseCase: BookingSecondFlowUseCase,
    private val bookNetworkTripUseCase: BookingActions
) : AndroidViewModel(application) {

    /**
     * Application context, resolved on first use; resolveContext returns it to look up strings and
     * build banners without holding a screen's context.
     */
    private val appContext: Context by lazy { application.applicationContext }
    /**
     * Banner countdown owned by restartCountdown, which cancels the previous one before replacing
     * it; onCleared cancels it.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Last full ticket list from the observed flow, before filtering, so a filter change can be
     * published at once from this cache without waiting for a new emission.
     */
    private val activeTickets = mutableListOf<BookingTicket>()

    private val ticketListLiveData = MutableLiveData<Result<List<BookingTicket>>>()
    private val tripDetailsEvent = OneShotLiveData<Unit>()
    private val errorEvent = OneShotLiveData<BookingTicketStateUseCase.BookingState>()
    private val messageEvent = OneShotLiveData<Boolean>()
    private val snackbarEvent = OneShotLiveData<ViaBannerAttributes>()

    /**
     * Per-ticket timers created by scheduleCountdowns; they are cancelled and cleared before every
     * reschedule and in onCleared.
     */
    private val countdownTimers = mutableListOf<CountDownTimer>()
    /**
     * Emits (position in the list given to scheduleCountdowns, remaining ms) on every tick and
     * (position, 0) on finish, so the position refers to that list's order, not to a ticket id.
     */
    private val selectedTripEvent = OneShotLiveData<Pair<Int, Long>>()

    /**
     * Current status filter; UNKNOWN selects the combined view where filterTicketList pins one
     * ticket first.
     */
    private val ticketStatus2 = MutableLiveData(RedemptionStatus.UNKNOWN)
    private val finishEvent = OneShotLiveData<BookingActions.BookingEvent>()
    /**
     * Set when an incomplete ticket blocks a booking; it carries that ticket and the prepared
     * parameters so the screen can pass both to continueBooking.
     */
    private val loadingLiveData = OneShotLiveData<Pair<BookingTicket,BookingActions.Parameters>>()

    private fun resolveContext(): Context = appContext
    /**
     * Seconds left on the banner countdown, 0 when it finishes; written with postValue.
     */
    private val bannerEvent = MutableLiveData<Int?>()

    /**
     * Mirrors the argument of the last refreshTickets call; while false, each Success or Error
     * from the flow restarts the banner countdown and stamps lastRefreshTime.
     */
    private var forceRefresh: Boolean = true


    init {
        viewModelScope.launch {
            // Every emission replaces the cached list, whether or not it follows a refreshTickets
            // call.
            observeActiveBookingTicketListUseCase.execute(Unit).collect { result ->
                when (result) {
                    is Result.Loading -> ticketListLiveData.value = result
                    is Result.Success -> {
                        // The flag reflects the last refreshTickets call, so emissions after a
                        // forced refresh neither restart the countdown nor update lastRefreshTime.
                        if (!forceRefresh){
                            restartCountdown()
                            bookingPreference.lastRefreshTime = Instant.now().toEpochMilli()
                        }
                        activeTickets.clear()
                        activeTickets.addAll(result.result)

                        // The published list is filtered with the current filter, and a null
                        // filter value is treated as UNKNOWN.
                        ticketListLiveData.value = result.copy(
                            result = filterTicketList(
                                activeTickets,
                                ticketStatus2.value
                                    ?: RedemptionStatus.UNKNOWN))
                    }

                    is Result.Error -> {
                        if (!forceRefresh) {
                            restartCountdown()
                            bookingPreference.lastRefreshTime = Instant.now().toEpochMilli()
                        }
                        ticketListLiveData.value = result
                    }
                }
            }
        }

        // Initial sync is forced, so forceRefresh stays true and its result starts no countdown.
        refreshTickets(true)
    }

    /**
     * Loading sets messageEvent to true; Success and Error set it back to false before the banner
     * is shown.
     */
    fun cancelTicket(bookingTicketId: BookingTicketId) {
        viewModelScope.launch {
            cancelTicketUseCase.execute(bookingTicketId).collect { cancelResult ->
                when (cancelResult) {
                    is Result.Success -> {
                        messageEvent.value = false
                        // A forced sync so the observed list drops the cancelled ticket.
                        refreshTickets(true)
                        val msg = resolveContext().getString(
                            StringIds.cancelTicketSuccess
                        )

                        snackbarEvent.value = ViaBannerAttributes(
                            title = msg,
                            style = "info",
                            iconDrawableRes = ResourceIdsB.infoIcon
                        )
                    }
                    is Result.Loading -> {
                        messageEvent.value = true
                    }
                    is Result.Error -> {
                        messageEvent.value = false
                        snackbarEvent.value = ViaBannerAttributes.getSimpleNetworkErrorViaBannerAttributes(
                            resolveContext(), cancelResult.error as NetworkErrorStatus
                        )
                    }
                }
            }
        }
    }

    val ticketList: LiveData<Result<List<BookingTicket>>>
        get() = ticketListLiveData

    /**
     * An INCOMPLETE ticket is synced and each resulting state goes to errorEvent; a ticket with
     * any other status only fires tripDetailsEvent.
     */
    fun syncIncompleteTicket(bookingTicket: BookingTicket) {
        viewModelScope.launch {
            if (bookingTicket.ticketStatus == RedemptionStatus.INCOMPLETE) {
                syncIncompleteBookingTicketUseCase.execute(bookingTicket).collect { result ->
                    errorEvent.value = result
                }
            } else {
                tripDetailsEvent.sendEvent()
            }
        }
    }

    /**
     * Gives the length of a ticket's countdown for scheduleCountdowns.
     */
    private fun remainingMillis(bookingTicket: BookingTicket): Long {
        val incompleteEndAtInstant = bookingTicket.shouldCompleteTicketAt?.let(DateTimeUtils::parseDateTime)
        val currentServerInstant = bookingTicket.currentServerTime?.let(DateTimeUtils::parseDateTime)
        // A missing deadline counts as 0 ms and a missing server time falls back to the device
        // clock; a negative result is clamped to 0. Example: a deadline 90 000 ms after the server
        // time gives 90 000, and a deadline already passed gives 0. Server time, when present, is
        // used instead of the device clock.
        return ((incompleteEndAtInstant?.toEpochMilli() ?: 0) -
                (currentServerInstant?.toEpochMilli() ?: Instant.now().toEpochMilli())).let { if (it < 0) 0 else it }
    }

    /**
     * Only INCOMPLETE tickets get a timer, keyed by their position in the given list; for
     * [APPROVED, INCOMPLETE] one timer starts, with index 1. The old timers are cancelled first so
     * they stop emitting for an earlier list.
     */
    fun scheduleCountdowns(bookingTicketList: List<BookingTicket>) {
        countdownTimers.forEach { it.cancel() }
        countdownTimers.clear()
        bookingTicketList.forEachIndexed { idx, ticket ->
            if (ticket.ticketStatus == RedemptionStatus.INCOMPLETE) {
                val remaining = remainingMillis(ticket)
                countdownTimers.add(startTicketTimer(idx, remaining))
            }
        }
    }

    private fun startTicketTimer(arrayIndex: Int, delayTime: Long): CountDownTimer {
        // Ticks every 1 000 ms; with a remaining time of 0, Android's CountDownTimer calls
        // onFinish straight away, which emits (index, 0).
        return object : CountDownTimer(delayTime, 1000) {
            override fun onFinish() {
                selectedTripEvent.value = Pair(arrayIndex, 0L)
            }

            override fun onTick(millisUntilFinished: Long) {
                selectedTripEvent.value = Pair(arrayIndex, millisUntilFinished)
            }
        }.start()
    }

    /**
     * UNKNOWN returns one pinned ticket followed by all others, newest booking first; any other
     * status keeps only tickets with that status, in an order that depends on the status.
     */
    private fun filterTicketList(
        ticketList: List<BookingTicket>, ticketStatus: RedemptionStatus
    ): List<BookingTicket> {
        if (ticketStatus == RedemptionStatus.UNKNOWN) {
            val ticketIterator = ticketList.iterator()
            val result = mutableListOf<BookingTicket>()
            var firstNeedActionTicket: BookingTicket? = null
            var firstNeedActionFound = false

            // pick the earliest INCOMPLETE ticket, or the earliest APPROVED one if none is incomplete
            while (ticketIterator.hasNext()) {
                val ticket = ticketIterator.next()

                // The first INCOMPLETE ticket resets the candidate, dropping any APPROVED pick;
                // after that only INCOMPLETE tickets compete, by completion deadline.
                if (ticket.ticketStatus == RedemptionStatus.INCOMPLETE && !firstNeedActionFound) {
                    firstNeedActionFound = true
                    firstNeedActionTicket = null
                }

                val ticketTimeStart: Instant?
                val ticketIteratorTimeStart: Instant?
                val condition =
                    if (firstNeedActionFound) {
                        if (ticket.ticketStatus == RedemptionStatus.INCOMPLETE) {
                            ticketTimeStart = firstNeedActionTicket?.shouldCompleteTicketAtInstant
                            ticketIteratorTimeStart = ticket.shouldCompleteTicketAtInstant
                            true
                        } else {
                            ticketTimeStart = null
                            ticketIteratorTimeStart = null
                            false
                        }
                    } else if (ticket.ticketStatus == RedemptionStatus.APPROVED) {
                        ticketTimeStart = firstNeedActionTicket?.travelTimeStartAtInstant
                        ticketIteratorTimeStart = ticket.travelTimeStartAtInstant
                        true
                    } else {
                        ticketTimeStart = null
                        ticketIteratorTimeStart = null
                        false
                    }

                // The candidate is replaced when the ticket's time is at or before the
                // candidate's, or when the ticket has a time and the candidate has none; a ticket
                // without a time is never picked. With deadlines 10:05 then 10:00, the 10:00
                // ticket wins, and on equal times the later ticket in the list wins.
                if (condition && (if (ticketTimeStart != null && ticketIteratorTimeStart != null) {
                        ticketIteratorTimeStart <= ticketTimeStart
                    } else if (ticketIteratorTimeStart != null) true else false)
                ) {
                    firstNeedActionTicket = ticket
                }
            }
            firstNeedActionTicket?.let { result.add(it) }
            // Remaining tickets are sorted newest booking first; the pinned ticket is skipped by
            // equality so it appears only once.
            ticketList.sortedByDescending { it.bookingAtInstant }
                .forEach {
                    if (it != firstNeedActionTicket) result.add(it)
                }
            return result.toList()

        } else {
            // CANCELED sorts newest modification first, INCOMPLETE earliest deadline first,
            // APPROVAL_PENDING newest booking first, APPROVED earliest travel start first, and any
            // other status latest travel start first.
            return when (ticketStatus) {
                RedemptionStatus.CANCELED -> ticketList.filter {
                    it.ticketStatus == ticketStatus
                }.sortedByDescending { it.modifiedAtInstant }

                RedemptionStatus.INCOMPLETE -> ticketList.filter {
                    it.ticketStatus == ticketStatus
                }.sortedBy { it.shouldCompleteTicketAtInstant }

                RedemptionStatus.APPROVAL_PENDING -> ticketList.filter {
                    it.ticketStatus == ticketStatus
                }.sortedByDescending { it.bookingAtInstant }

                RedemptionStatus.APPROVED -> ticketList.filter {
                    it.ticketStatus == ticketStatus
                }.sortedBy { it.travelTimeStartAtInstant }

                else -> ticketList.filter {
                    it.ticketStatus == ticketStatus
                }.sortedByDescending { it.travelTimeStartAtInstant }
            }
        }
    }

    /**
     * The filter is stored before anything else so that flow emissions during the forced sync are
     * filtered the same way; the cached list is then published as Success at once.
     */
    fun setTicketStatusFilter(ticketStatus: RedemptionStatus) {
        ticketStatus2.value = ticketStatus

        viewModelScope.launch {
            if (ticketStatus == RedemptionStatus.UNKNOWN || ticketStatus == RedemptionStatus.INCOMPLETE){
                refreshTickets(true)
            }
            val sortedList = filterTicketList(activeTickets, ticketStatus)
            ticketListLiveData.value = Result.Success(sortedList)
        }

    }

    val selectedTrip: LiveData<Pair<Int, Long>>
        get() = selectedTripEvent

    val ticketStatus: LiveData<RedemptionStatus>
        get() = ticketStatus2

    val loadingState: LiveData<Pair<BookingTicket,BookingActions.Parameters>>
        get() = loadingLiveData

    fun getBannerEvent(): LiveData<Int?> = bannerEvent

    fun getFinishEvent(): LiveData<BookingActions.BookingEvent> = finishEvent


    fun getErrorEvent(): LiveData<BookingTicketStateUseCase.BookingState> = errorEvent

    fun getTripDetailsEvent(): LiveData<Unit> = tripDetailsEvent

    fun getMessageEvent(): LiveData<Boolean> = messageEvent

    fun getSnackbarEvent(): LiveData<ViaBannerAttributes> = snackbarEvent


    /**
     * Every event, loading included, goes to finishEvent after any sync has finished, so observers
     * see the outcome only once the bookings have been synced.
     */
    private suspend fun bookTrip(params: BookingActions.Parameters) {
        bookNetworkTripUseCase.execute(params).collect {
            // Bookings are synced only once a terminal event arrives. Every event, loading
            // included, is still forwarded to finishEvent.
            if (it !is BookingActions.BookingEvent.LoadingState) {
                refreshActiveBookingTicketUseCase.syncBookings()
            }

            finishEvent.value = it
        }
    }

    /**
     * Shared by continueBooking and bookNetworkTrip to wait on or inspect incomplete tickets.
     */
    private fun createPollingFlow() = loadIncompleteBookingTicketListUseCase.execute(24)


    /**
     * Cancels the incomplete ticket, syncs, waits for the polling flow, then books with the given
     * parameters; a cancel error is reported as a NetworkError on finishEvent, and Loading does
     * nothing.
     */
    fun continueBooking(
        incompleteTicket: BookingTicket,
        continuedBookingParams: BookingActions.Parameters
    ) {
        viewModelScope.launch {
            cancelTicketUseCase.execute(incompleteTicket.bookingTicketId).collect {
                when (it) {
                    is Result.Loading -> {

                    }

                    is Result.Success -> {
                        // Update and wait for incomplete
                        refreshActiveBookingTicketUseCase.syncBookings()

                        // collect suspends until the polling flow completes, so bookTrip starts
                        // only afterwards and the emitted values are ignored.
                        createPollingFlow().collect {}

                        bookTrip(continuedBookingParams)

                    }

                    is Result.Error -> finishEvent.value = BookingActions.BookingEvent.NetworkError(it.error as NetworkErrorStatus)
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The banner timer and the per-ticket timers in countdownTimers are cancelled here.
        countDownTimer?.cancel()
        countdownTimers.forEach { it.cancel() }
        countdownTimers.clear()
    }

    /**
     * Runs for 10 s with 1 s ticks, and seconds are truncated: 9 999 ms left posts 9 and onFinish
     * posts 0.
     */
    private fun restartCountdown() {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(10_000, 1_000) {
            override fun onFinish() {
                bannerEvent.postValue(0)
            }

            override fun onTick(millisUntilFinished: Long) {
                val seconds = (millisUntilFinished / 1_000).toInt()
                bannerEvent.postValue(seconds)
            }
        }.start()
    }

    /**
     * The flag is stored before the coroutine starts so the next flow emission sees it. A
     * non-forced call syncs only when more than 10 000 ms have passed since lastRefreshTime: last
     * refresh at t and a call at t+8 000 does nothing, while a call at t+12 000 syncs.
     */
    fun refreshTickets(forceRefresh: Boolean) {
        this.forceRefresh = forceRefresh
        viewModelScope.launch {
            if (forceRefresh){
                refreshActiveBookingTicketUseCase.syncBookings()
            } else {
                if (Instant.now().toEpochMilli() - bookingPreference.lastRefreshTime > 10_000) {
                    refreshActiveBookingTicketUseCase.syncBookings()
                }
            }
        }
    }

    /**
     * Nothing happens and no event fires when the group id or either node id is null; otherwise
     * the trip status decides whether to book at once or to look for incomplete tickets first.
     */
    fun bookNetworkTrip(
        systemGroupId: Int?,
        bookingNetwork: BookingNetwork,
        networkTrip: NetworkTrip,
        fromSlnd: SystemLayerNodeId?,
        toSlnd: SystemLayerNodeId?
    ) {
        viewModelScope.launch {
            // All are valid
            if (systemGroupId != null && fromSlnd != null && toSlnd != null) {
                val params = BookingActions.Parameters(
                    systemGroupId,
                    bookingNetwork, networkTrip, fromSlnd, toSlnd
                )

                checkNetworkTripStatusUseCase.execute(networkTrip).collect { result ->
                    when (result) {
                        is Result.Loading -> {
                            finishEvent.value = BookingActions.BookingEvent.LoadingState
                        }

                        is Result.Success -> {
                            when (result.result) {
                                TripStatusUseCase.ResultStatus.EXIST_INCOMPLETE -> {
                                    // An empty incomplete list books at once; otherwise the first
                                    // incomplete ticket and the parameters go to loadingState so
                                    // the screen can offer continueBooking. Each Success emission
                                    // is handled this way.
                                    createPollingFlow().collect {
                                        when (it) {
                                            is Result.Loading -> {
                                                finishEvent.value = BookingActions.BookingEvent.LoadingState
                                            }

                                            is Result.Success -> {
                                                // Does not have incomplete
                                                if (it.result.isEmpty()) {
                                                    bookTrip(params)
                                                } else {
                                                    val incompleteBookingTicket = it.result.first()
                                                    loadingLiveData.value = Pair(incompleteBookingTicket,params)
                                                }

                                            }

                                            is Result.Error -> {
                                                finishEvent.value = BookingActions.BookingEvent.NetworkError(it.error as NetworkErrorStatus)
                                            }
                                        }
                                    }
                                }

                                else -> {
                                    // Any status other than EXIST_INCOMPLETE books directly.
                                    bookTrip(params)
                                }
                            }
                        }

                        is Result.Error -> {
                            finishEvent.value = BookingActions.BookingEvent.NetworkError(result.error as NetworkErrorStatus)
                        }
                    }

                }
            }
        }
    }
}
