/*
 * Takes a BookingTicket, calls the repository's cancelTicket with it and passes each emitted
 * result through mapResult, giving a flow of Result holding a list of NodeSequence. The io
 * dispatcher is handed to SimpleParamFlowUseCase.
 */
package app.booking.usecase

import app.coroutines.CoroutineDispatchers
import app.async.mapResult
import com.obvitix.transitia.model.`object`.node.NodeSequence
import usecase.Result
import app.usecase.SimpleParamFlowUseCase
import com.obvitix.transitia.model.`object`.booking.BookingTicket
import com.obvitix.transitia.repository.BookingTicketRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class BookingSubmitUseCase @Inject constructor(
    coroutineDispatchers: CoroutineDispatchers,
    private val bookingRepository: BookingTicketRepository
) : SimpleParamFlowUseCase<BookingTicket, Result<List<NodeSequence>>>(dispatcher = coroutineDispatchers.io) {


    override fun createFlow(parameters: BookingTicket): Flow<Result<List<NodeSequence>>> {
        // Each repository emission maps to exactly one output, in order.
        return bookingRepository.cancelTicket(parameters).map { it.mapResult() }
    }
}
