/*
 * Turns the repository's booking loading state into a flow of usecase.Result ticket lists,
 * converting each emission with mapResult. The Unit input carries nothing, createFlow just
 * delegates, and the IO dispatcher is passed to the base class.
 */
package app.booking.usecase

import app.async.mapResult
import app.coroutines.CoroutineDispatchers
import app.usecase.SimpleParamFlowUseCase
import com.obvitix.transitia.repository.BookingTicketRepository
import com.obvitix.transitia.model.`object`.booking.BookingTicket
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class BookingAllFlowUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val bookingRepository: BookingTicketRepository,
) : SimpleParamFlowUseCase<Unit, usecase.Result<List<BookingTicket>>>(
    coroutineDispatchers.io
) {
    /**
     * The parameters value is never read.
     */
    fun loadAllBookings(parameters: Unit): Flow<usecase.Result<List<BookingTicket>>> {
        return bookingRepository.getLoadingState().map { it.mapResult() }
    }

    override fun createFlow(input: Unit): Flow<usecase.Result<List<BookingTicket>>> {
        return loadAllBookings(input)
    }
}
