/*
 * Counts down the booking hold for BookingViewModel. Each second it posts the remaining time text;
 * when it finishes, it posts 00:00 and sends the expired event.
 */
package booking.viewmodel

import android.os.CountDownTimer
import app.support.DateTimeUtils

class ExpiryCountDownTimer(
    delayTime: Long,
    private val viewModel: BookingViewModel
) : CountDownTimer(delayTime, 1000L) {

    override fun onTick(millisUntilFinished: Long) {
        val timeText = DateTimeUtils.formatDuration(millisUntilFinished)
        viewModel.countdownText.postValue(timeText)
    }

    override fun onFinish() {
        viewModel.countdownText.postValue("00:00")
        viewModel._expiredEvent.sendEvent()
    }
}
