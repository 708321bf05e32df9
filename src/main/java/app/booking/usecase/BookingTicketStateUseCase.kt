/*
 * Builds a flow of booking states for one ticket, run on the io dispatcher handed to the base use
 * case. The flow first emits Loading itself, then collects the repository's refresh flow through
 * BookingStateCollector, which translates each result and emits it into this same flow.
 */
package app.booking.usecase

import app.usecase.ParamFlowUseCase
import com.obvitix.transitia.model.`object`.booking.BookingTicket
import com.obvitix.transitia.repository.BookingTicketRepository
import app.network.error.NetworkErrorStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.coroutines.CoroutineDispatchers

/**
 * UseCase that emits [BookingState.Loading] and then maps the repository's refresh results
 * for the given ticket to a [BookingState].
 */
class BookingTicketStateUseCase constructor(
    coroutineDispatchers: CoroutineDispatchers,
    private val bookingRepository: BookingTicketRepository
) : ParamFlowUseCase<BookingTicket, BookingTicketStateUseCase.BookingState>(
    coroutineDispatchers.io
) {

    sealed class BookingState {
        object Loading : BookingState()
        data class Success(val incompleteBookingTicket: BookingTicket) : BookingState()
        data class NetworkError(val error : NetworkErrorStatus) : BookingState()
        object UnavailableTicket : BookingState()
        object ExpiredTicket : BookingState()
    }

    override fun createFlow(parameters: BookingTicket): Flow<BookingState> =
        flow {
            emit(BookingState.Loading)
            // Passing the flow's own collector means translated states follow the initial Loading
            // in order, and the flow completes when the refresh flow does.
            bookingRepository.refreshTicket(parameters).collect(BookingStateCollector(this))
        }

    companion object
}
