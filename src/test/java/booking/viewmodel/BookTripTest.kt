package booking.viewmodel

import app.booking.usecase.BookingActions
import app.booking.usecase.BookingAllFlowUseCase
import app.booking.usecase.BookingNetworkStatsUseCase
import app.booking.usecase.BookingSyncUseCase
import app.coroutines.CoroutineDispatchers
import app.feature.RedemptionStatus
import com.obvitix.transitia.AppGraph
import com.obvitix.transitia.AppGraph.Companion.await
import com.obvitix.transitia.AppGraph.Companion.waitFor
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.booking.BookingTicket
import com.obvitix.transitia.model.`object`.network.BookingNetwork
import java.time.LocalDate
import java.time.ZoneOffset
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import usecase.Result

/** Booking a trip: the trip sheet's view model books a seat, the ticket config screen's completes it. */
@RunWith(RobolectricTestRunner::class)
class BookTripTest {
    private lateinit var graph: AppGraph
    /**
     * Stops 101 and 103 on layer 11 of system 1, the origin and destination of every search and
     * booking.
     */
    private val from = SystemLayerNodeId(1, 11, 101)
    private val to = SystemLayerNodeId(1, 11, 103)

    @Before
    fun setUp() {
        graph = AppGraph()
        graph.signIn("ann@example.com")
    }

    @After
    fun tearDown() {
        graph.stop()
    }

    /** Line 1's trips tomorrow from Central Station to City Hospital, as the trip search asks for them. */
    private fun tomorrowsLine1(): BookingNetwork = await {
        // The date is tomorrow in UTC; single() fails unless the search returns exactly one
        // network.
        BookingNetworkStatsUseCase(CoroutineDispatchers(), graph.bookingTicketRepository())
            .execute(BookingNetworkStatsUseCase.Parameters(listOf(1), from, to, LocalDate.now(ZoneOffset.UTC).plusDays(1)))
            .first { it !is Result.Loading }
    }.let { (it as Result.Success).result.single() }

    /** Taps a trip in the booking time sheet and waits for the sheet's outcome. */
    private fun book(network: BookingNetwork, tripIndex: Int): NetworkTripBookingViewModel {
        val sheet = graph.viewModel(NetworkTripBookingViewModel::class.java)
        // Both LiveData get observers so that their values are kept and waitFor can read them.
        sheet.state.observeForever { }
        sheet.result.observeForever { }
        sheet.startBooking(1, network, network.networkTrips[tripIndex], from, to)
        // Waits until the state leaves null, loading and idle, or until result holds the offer
        // made when another seat is already held.
        waitFor { sheet.state.value.let { it != null && it !is BookingActions.BookingEvent.LoadingState && it !is BookingActions.BookingEvent.IdleState } || sheet.result.value != null }
        return sheet
    }

    private fun activeTickets(): List<BookingTicket> {
        val repository = graph.bookingTicketRepository()
        @Suppress("OPT_IN_USAGE")
        val active = GlobalScope.async(Dispatchers.Unconfined, start = CoroutineStart.UNDISPATCHED) {
            BookingAllFlowUseCase(CoroutineDispatchers(), repository).execute(Unit).first { it !is Result.Loading }
        }
        await { BookingSyncUseCase(repository).syncBookings() }
        return (runBlocking { active.await() } as Result.Success).result
    }

    /** The ticket config screen opens on the held ticket, sends the form and reports its events. */
    private fun completeHeldTicket(): List<String> {
        val config = graph.viewModel(BookingViewModel::class.java)
        val events = mutableListOf<String>()
        config.submitEvent.observeForever { events += "confirm" }
        config.bookingSuccessEvent.observeForever { events += "booked" }
        config.networkErrorBanner.observeForever { events += "error" }
        config.emailInput.value = "ann@example.com"
        config.firstNameInput.value = "Ann Rider"
        config.phoneInput.value = "0812345678"
        config.lastNameInput.value = "EMP-7"
        config.givenNameInput.value = "CC-12"
        config.contactEmailInput.value = "Riverside Co."
        config.checkBookingAndSubmit()
        // continueFlow is called only after the confirm event; the second event is "booked" on
        // success or "error" from the network banner.
        waitFor { events == listOf("confirm") }
        config.continueFlow()
        waitFor { events.size == 2 }
        return events
    }

    @Test
    fun aBookedSeatCompletedWithThePassengerBecomesAnActiveTicket() {
        // Trip index 1 is held as an incomplete ticket, and the repository keeps it as its current
        // ticket.
        val held = (book(tomorrowsLine1(), 1).state.value as BookingActions.BookingEvent.Success).incompleteBookingTicket
        assertEquals(RedemptionStatus.INCOMPLETE, held.ticketStatus)
        assertEquals(held.ticketId, graph.bookingTicketRepository().getTicket()?.ticketId)

        assertEquals(listOf("confirm", "booked"), completeHeldTicket())

        val ticket = activeTickets().single()
        assertEquals(held.ticketId, ticket.ticketId)
        assertEquals(RedemptionStatus.APPROVED, ticket.ticketStatus)
        // The ticket's passenger name and mobile come from the form's firstNameInput and
        // phoneInput.
        assertEquals("Ann Rider", ticket.passengerName)
        assertEquals("0812345678", ticket.passengerMobileNumber)
    }

    @Test
    fun anEarlierHeldSeatGivesWayToTheNewTripAndACancelledTicketMovesToHistory() {
        val line1 = tomorrowsLine1()
        val first = (book(line1, 1).state.value as BookingActions.BookingEvent.Success).incompleteBookingTicket

        // Another trip while that seat is still held: the sheet offers the held ticket first.
        val sheet = book(line1, 0)
        // Because a seat is already held, result carries that ticket and the booking parameters;
        // continueBooking then goes on with the new trip.
        val (offered, params) = sheet.result.value!!
        assertEquals(first.ticketId, offered.ticketId)
        sheet.continueBooking(offered, params)
        waitFor { sheet.state.value is BookingActions.BookingEvent.Success }
        val second = (sheet.state.value as BookingActions.BookingEvent.Success).incompleteBookingTicket
        assertEquals(line1.networkTrips[0].tripId, second.tripId)
        val stillHeld = await { sheet.loadIncompleteTickets().first { it !is Result.Loading } }
        // Only the second ticket is still incomplete, so the first hold has given way.
        assertEquals(listOf(second.ticketId), (stillHeld as Result.Success).result.map { it.ticketId })

        // Completed, then cancelled on its ticket page: it leaves the active list for the history.
        completeHeldTicket()
        val page = graph.viewModel(TicketInfoViewModel::class.java)
        var refreshed = false
        page.refreshSignalLive.observeForever { refreshed = true }
        page.cancelTicket(activeTickets().single())
        // refreshSignalLive firing marks the cancel as done before the lists are read.
        waitFor { refreshed }
        assertEquals(emptyList<BookingTicket>(), activeTickets())
        val history = graph.viewModel(InactiveBookingTicketsViewModel::class.java)
        history.inactiveTickets.observeForever { }
        waitFor { history.inactiveTickets.value is Result.Success }
        val cancelled = (history.inactiveTickets.value as Result.Success).result.single()
        assertEquals(second.ticketId, cancelled.ticketId)
        assertEquals(RedemptionStatus.CANCELED, cancelled.ticketStatus)
    }
}
