/*
 * Adapts a flow of repository results into booking states by wrapping a downstream collector, so
 * each result is translated and forwarded to it as it arrives. Loading and success map directly,
 * with the success carrying the ticket, while errors are classified by their stat code into
 * expired, unavailable or network-error states.
 */
package app.booking.usecase

import app.async.toStatus
import app.usecase.Result
import app.booking.usecase.BookingTicketStateUseCase.BookingState
import com.obvitix.transitia.model.`object`.booking.BookingTicket
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import kotlinx.coroutines.flow.FlowCollector

class BookingStateCollector constructor(
    private val collector: FlowCollector<BookingState>
) : FlowCollector<Result<BookingTicket, StatResultV2>> {
    override suspend fun emit(value: Result<BookingTicket, StatResultV2>) {
        handleResult(value)
    }

    private suspend fun handleResult(result: Result<BookingTicket, StatResultV2>) {
        when (result) {
            Result.Loading -> {
                collector.emit(BookingState.Loading)
            }
            is Result.Success -> {
                collector.emit(BookingState.Success(result.result))
            }
            is Result.Error -> {
                // The error is cast to StatResultV2: code 462 becomes ExpiredTicket, 463 becomes
                // UnavailableTicket, and any other code falls through to NetworkError built with
                // toStatus.
                val errorState = when((result.error as StatResultV2).stat) {
                    462 -> BookingState.ExpiredTicket
                    463 -> BookingState.UnavailableTicket
                    else -> BookingState.NetworkError(result.error.toStatus())
                }

                collector.emit(errorState)
            }
        }
    }
}
