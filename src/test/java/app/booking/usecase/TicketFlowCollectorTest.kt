/*
 * Feeds Result values into TicketFlowCollector and compares the BookingEvent list it emits. The
 * expected mappings are Loading to IdleState, the three booking codes to their own events, and any
 * other status to NetworkError built from NetworkErrorStatus.fromCode.
 */
package app.booking.usecase

import app.network.error.NetworkErrorStatus
import app.usecase.Result
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * A booking attempt's repository results become booking events: the booking status codes
 * (461 empty, 462 expired, 463 cancelled) have their own events and any other code is a network
 * error.
 */
class TicketFlowCollectorTest {

    /**
     * The collector wraps the outer flow's collector (this), so every event it emits lands in the
     * list that toList gathers; runBlocking returns once flowOf has ended.
     */
    private fun eventsOf(vararg results: Result<*, *>): List<BookingActions.BookingEvent> = runBlocking {
        flow { flowOf(*results).collect(TicketFlowCollector(this)) }.toList()
    }

    @Test
    fun bookingStatusCodesBecomeTheirEvents() {
        // There is one input per expected event, in order, so the result also shows that each
        // Result yields exactly one event.
        val events = eventsOf(
            Result.Loading,
            Result.Error(StatResultV2(stat = 461)),
            Result.Error(StatResultV2(stat = 462)),
            Result.Error(StatResultV2(stat = 463)),
        )

        assertEquals(
            listOf(
                BookingActions.BookingEvent.IdleState,
                BookingActions.BookingEvent.EmptyState,
                BookingActions.BookingEvent.Expired,
                BookingActions.BookingEvent.Cancelled,
            ),
            events
        )
    }

    @Test
    fun otherStatusIsANetworkError() {
        // 404 is not a booking code, so it falls through to a network error that carries it.
        val events = eventsOf(Result.Error(StatResultV2(stat = 404)))

        assertEquals(
            listOf(BookingActions.BookingEvent.NetworkError(NetworkErrorStatus.fromCode(404))),
            events
        )
    }
}
