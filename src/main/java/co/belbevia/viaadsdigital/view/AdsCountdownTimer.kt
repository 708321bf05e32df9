/*
 * Counts down a given duration in 100 ms ticks, logs every tick and forwards each tick and the
 * finish to the owning PrireNiaView.
 */
package co.belbevia.viaadsdigital.view

import android.os.CountDownTimer
import my.Logger

internal class AdsCountdownTimer(
    millisInFuture: Long,
    private val adsView: PrireNiaView
) : CountDownTimer(millisInFuture, 100L) {
    override fun onFinish() = adsView.onCountdownFinished()
    override fun onTick(millisUntilFinished: Long) {
        Logger.appLogger.log("${adsView.getLogTag()} onTick $millisUntilFinished")
        adsView.onTimerTick()
    }
}
