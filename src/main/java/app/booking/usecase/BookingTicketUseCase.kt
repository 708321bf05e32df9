/*
 * Fetches one booking ticket by its BookingTicketId through the repository's fetchTicket and
 * passes each emitted result through mapResult, giving a flow of Result wrapping StatResultV2. The
 * io dispatcher is handed to SimpleParamFlowUseCase, and the class keeps no other state.
 */
package app.booking.usecase

import app.coroutines.CoroutineDispatchers
import app.async.mapResult
import com.obvitix.transitia.model.`object`.system.result.StatResultV2
import usecase.Result
import app.usecase.SimpleParamFlowUseCase
import com.obvitix.transitia.model.`object`.booking.BookingTicketId
import com.obvitix.transitia.repository.BookingTicketRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class BookingTicketUseCase @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    private val bookingRepository: BookingTicketRepository
) : SimpleParamFlowUseCase<BookingTicketId, Result<StatResultV2>>(dispatcher = coroutineDispatchers.io) {


    override fun createFlow(parameters: BookingTicketId): Flow<Result<StatResultV2>> {
        // Each repository emission is converted in order, one to one.
        return bookingRepository.fetchTicket(
            bookingTicketId = parameters
        ).map { it.mapResult() }
    }
}
