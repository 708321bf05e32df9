/*
 * Turns each BookingResult from the booking request into BookingViewModel state. Loading sets the
 * banner flag; every other result clears it and then signals success, expiry, unavailability or a
 * network-error banner. The view model collects one instance per submitContactInfo call on its own
 * scope.
 */
package booking.viewmodel

import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import kotlinx.coroutines.flow.FlowCollector
import app.booking.usecase.BookingRequestUseCase.BookingResult

class BookingResultCollector(private val viewModel: BookingViewModel) : FlowCollector<BookingResult> {
    override suspend fun emit(value: BookingResult) {
        when (value) {
            BookingResult.Loading -> viewModel._bannerEvents.value = true
            is BookingResult.Success -> {
                viewModel._bannerEvents.value = false

                // ⭐️ ยิง API ดึงข้อมูลการจองล่าสุด
                viewModel.refreshActiveBookingTicketUseCase.syncBookings()

                // Sent only after syncBookings returns, so the active bookings are refreshed
                // before observers of the success event react.
                viewModel._bookingSuccessEvent.sendEvent()
            }
            is BookingResult.Rejected -> {
                viewModel._bannerEvents.value = false
                // A Rejected result uses the same expired event that the hold timer sends when it
                // finishes.
                viewModel._expiredEvent.sendEvent()
            }
            is BookingResult.Unavailable -> {
                viewModel._bannerEvents.value = false
                viewModel._unavailableEvent.sendEvent()
            }
            is BookingResult.NetworkError -> {
                viewModel._bannerEvents.value = false
                viewModel._networkErrorBanner.value =
                    ViaBannerAttributes.getSimpleNetworkErrorViaBannerAttributes(viewModel.context, value.networkErrorStatus)
            }
        }
    }
}
