/*
 * Counts a ticket's time down once per second, writing into the view model.
 */
package booking.viewmodel

import android.os.CountDownTimer

class TicketCountdownTimer(
    millisInFuture: Long,
    private val viewModel: SearchBookingViewModel
) : CountDownTimer(millisInFuture, 1_000L) {
    override fun onFinish() {
        // At the end, zero is posted and the ticket is cleared.
        viewModel.getRemainingSecondsMutable().postValue(0L)
        viewModel.getBookingTicketMutable().value = null
    }

    override fun onTick(millisUntilFinished: Long) {
        viewModel.getRemainingSecondsMutable().postValue(millisUntilFinished)
    }
}
