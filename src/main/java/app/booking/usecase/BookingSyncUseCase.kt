/*
 * Asks the repository for the system layer network over the given number of hours, 24 by default.
 */
package app.booking.usecase

import com.obvitix.transitia.repository.BookingTicketRepository

class BookingSyncUseCase(
    private val bookingRepository: BookingTicketRepository
) {

    suspend fun syncBookings(hours: Int = 24) {
        bookingRepository.getSystemLayerNetwork(hours)
    }
}
