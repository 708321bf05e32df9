/*
 * Fetches the tickets for one transaction number as a flow, converting each repository emission
 * into a usecase.Result ticket list through mapResult. createFlow passes its Int input straight
 * through as the transaction number, and the IO dispatcher is passed to the base class.
 */
package app.booking.usecase

import app.async.mapResult
import app.coroutines.CoroutineDispatchers
import app.usecase.SimpleParamFlowUseCase
import com.obvitix.transitia.repository.BookingTicketRepository
import com.obvitix.transitia.model.`object`.booking.BookingTicket
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class BookingFirstFlowUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val bookingRepository: BookingTicketRepository,
) : SimpleParamFlowUseCase<Int, usecase.Result<List<BookingTicket>>>(
    coroutineDispatchers.io
) {
    fun loadBooking(transactionNo: Int): Flow<usecase.Result<List<BookingTicket>>> {
        return bookingRepository.fetchTickets(transactionNo).map { it.mapResult() }
    }

    override fun createFlow(input: Int): Flow<usecase.Result<List<BookingTicket>>> {
        return loadBooking(input)
    }
}
