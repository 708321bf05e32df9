/*
 * Handles the result flow of a ticket cancellation started by BookingViewModel.cancelBooking.
 * Loading sets the shared banner flag, Success leads to a bookings sync and then the cancelled
 * event, and Error leads to the network-error banner.
 */
package booking.viewmodel

import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import kotlinx.coroutines.flow.FlowCollector
import app.network.error.NetworkErrorStatus
import usecase.Result

class BookingValidationCollector(
    private val viewModel: BookingViewModel
) : FlowCollector<Result<*>> {

    override suspend fun emit(value: Result<*>) {
        when (value) {
            Result.Loading -> {
                viewModel._bannerEvents.value = true
            }
            is Result.Success -> {
                viewModel._bannerEvents.value = false

                // 🌟 สั่ง Sync ข้อมูลการจองจาก API มาอัปเดตทันที
                viewModel.refreshActiveBookingTicketUseCase.syncBookings()

                // Sent after the sync call, in the same order as the booking-success path.
                viewModel._cancelledEvent.sendEvent()
            }
            is Result.Error -> {
                viewModel._bannerEvents.value = false
                // ส่ง Error Banner ไปแจ้ง User
                viewModel._networkErrorBanner.value =
                    ViaBannerAttributes.getSimpleNetworkErrorViaBannerAttributes(
                        viewModel.context, value.error as NetworkErrorStatus
                    )
            }
        }
    }
}
