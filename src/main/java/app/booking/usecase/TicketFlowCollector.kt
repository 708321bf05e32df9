/*
 * Adapts the repository's Result stream to BookingEvent values. Each Result passed to emit is
 * mapped in handleResult and re-emitted into the wrapped collector, which BookingActions supplies
 * from its flow builder. Errors are cast to StatResultV2 and split by stat code, and loading
 * becomes an idle event. Successes are cast to BookingTicket and split by redemption status.
 * Exactly one event goes out for each incoming result, in the same order.
 */
package app.booking.usecase

import app.async.toStatus
import app.booking.usecase.BookingActions.Companion.STATUS_CANCEL_BOOKING_TICKET
import app.booking.usecase.BookingActions.Companion.STATUS_EMPTY_BOOKING_TICKET
import app.booking.usecase.BookingActions.Companion.STATUS_EXPIRED_BOOKING_TICKET
import app.feature.RedemptionStatus
import app.usecase.Result
import com.obvitix.transitia.model.`object`.booking.BookingTicket
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import kotlinx.coroutines.flow.FlowCollector

class TicketFlowCollector(
    private val collector: FlowCollector<BookingActions.BookingEvent>
) :
    FlowCollector<Result<*, *>> {

    override suspend fun emit(value: Result<*, *>) {
        handleResult(value)
    }

    private suspend fun handleResult(result: Result<*, *>) {

        val parsedResult: BookingActions.BookingEvent = when (result) {
            is Result.Error<*> -> {
                // Error payloads must be StatResultV2. Any other type throws ClassCastException
                // from emit, which fails the collecting flow.
                val error = result.error as StatResultV2
                when (error.stat) {
                    STATUS_EMPTY_BOOKING_TICKET -> {
                        BookingActions.BookingEvent.EmptyState
                    }
                    STATUS_EXPIRED_BOOKING_TICKET -> {
                        BookingActions.BookingEvent.Expired
                    }
                    STATUS_CANCEL_BOOKING_TICKET -> {
                        BookingActions.BookingEvent.Cancelled
                    }
                    else -> {
                        // Any stat other than the three companion constants lands here and is
                        // converted with toStatus into a NetworkError event.
                        BookingActions.BookingEvent.NetworkError(error.toStatus())
                    }
                }
            }
            // Repository Loading maps to IdleState.
            Result.Loading -> {
                BookingActions.BookingEvent.IdleState
            }
            is Result.Success<*> -> {
                result.result.let {
                    // Success payloads must be BookingTicket; anything else throws
                    // ClassCastException just as the error cast does.
                    val ticketData = it as BookingTicket
                    // A ticket still INCOMPLETE is reported as Success. Any other status is
                    // reported as CompleteTicket.
                    if (ticketData.ticketStatus == RedemptionStatus.INCOMPLETE) {
                        BookingActions.BookingEvent.Success(ticketData)
                    } else {
                        BookingActions.BookingEvent.CompleteTicket(ticketData)
                    }
                }
            }
        }

        // Emitting suspends until the outer flow's downstream has taken the event.
        collector.emit(parsedResult)
    }
}
