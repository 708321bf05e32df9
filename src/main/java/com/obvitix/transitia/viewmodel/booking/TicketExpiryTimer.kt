/*
 * Counts a ticket's expiry delay down in one-second steps, posting the remaining time into the
 * model's noteText and firing its timeoutEvent at zero.
 */
package com.obvitix.transitia.viewmodel.booking

import android.os.CountDownTimer
import format.TimeFormatter

class TicketExpiryTimer(
    delayMs: Long,
    private val model: TicketConfigViewModel
) : CountDownTimer(delayMs, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        model.noteText.postValue(TimeFormatter.formatMillis(millisUntilFinished))
    }

    override fun onFinish() {
        model.noteText.postValue("00:00")
        model.timeoutEvent.sendEvent()
    }
}
