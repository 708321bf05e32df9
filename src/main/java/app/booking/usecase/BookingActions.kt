/*
 * Runs one booking request as a flow of BookingEvent values. createFlow passes the five Parameters
 * fields to the repository's bookNetworkTrip call and routes each result it emits through a
 * TicketFlowCollector, which turns it into a BookingEvent on the outer flow. The base use case is
 * given coroutineDispatchers.io. The companion holds the status codes that the collector matches
 * against.
 */
package app.booking.usecase

import app.coroutines.CoroutineDispatchers
import app.network.error.NetworkErrorStatus
import app.usecase.ParamFlowUseCase
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.booking.BookingTicket
import com.obvitix.transitia.model.`object`.booking.NetworkTrip
import com.obvitix.transitia.model.`object`.network.BookingNetwork
import com.obvitix.transitia.repository.BookingTicketRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class BookingActions(
    coroutineDispatchers: CoroutineDispatchers,
    private val bookingRepository: BookingTicketRepository
) :
    ParamFlowUseCase<BookingActions.Parameters, BookingActions.BookingEvent>(
        coroutineDispatchers.io
    ) {

    /**
     * Each call builds a new cold flow, so the repository call runs only when a caller collects
     * it, and each collection starts a fresh booking request.
     */
    override fun createFlow(parameters: Parameters): Flow<BookingEvent> {
        return flow {
            // Collecting inside the flow builder keeps events in the order the repository produces
            // them. The builder's own collector (this) is what TicketFlowCollector emits into.
            bookingRepository.bookNetworkTrip(
                parameters.systemGroupId,
                parameters.bookingNetwork,
                parameters.networkTrip,
                parameters.fromSlnd,
                parameters.toSlnd
            )
                .collect(TicketFlowCollector(this))
        }
    }

    /**
     * These are error codes that TicketFlowCollector compares with StatResultV2.stat. Any other
     * code becomes a NetworkError event.
     */
    companion object {
        internal const val STATUS_EMPTY_BOOKING_TICKET = 461
        internal const val STATUS_EXPIRED_BOOKING_TICKET = 462
        internal const val STATUS_CANCEL_BOOKING_TICKET = 463
    }

    data class Parameters(
        val systemGroupId: Int,
        val bookingNetwork: BookingNetwork,
        val networkTrip: NetworkTrip,
        val fromSlnd: SystemLayerNodeId,
        val toSlnd: SystemLayerNodeId
    )

    /**
     * Of these, TicketFlowCollector produces only CompleteTicket, Success, Cancelled, IdleState,
     * EmptyState, Expired and NetworkError.
     */
    sealed class BookingEvent {
        data class CompleteTicket(
            val bookingTicket: BookingTicket
        ) : BookingEvent()

        /**
         * Carries a ticket whose ticketStatus is RedemptionStatus.INCOMPLETE. CompleteTicket
         * carries a ticket with any other status.
         */
        data class Success(
            val incompleteBookingTicket: BookingTicket
        ) : BookingEvent()

        object Cancelled : BookingEvent()

        object IdleState : BookingEvent()

        object EmptyState : BookingEvent()

        object LoadingState : BookingEvent()

        object Expired : BookingEvent()

        object Unavailable : BookingEvent()

        data class NetworkError(val error: NetworkErrorStatus) : BookingEvent()

        object TicketLimitReached : BookingEvent()
    }

    /**
     * What the trip search screen shows for a booking attempt.
     */
    sealed class BookingState {
        object Loading : BookingState()

        data class Success(val bookingTicket: BookingTicket) : BookingState()

        object Rejected : BookingState()

        object Expired : BookingState()

        object TripChanged : BookingState()

        data class Error(val error: NetworkErrorStatus) : BookingState()

        object Unauthorized : BookingState()
    }
}
