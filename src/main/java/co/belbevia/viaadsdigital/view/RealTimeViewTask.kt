/*
 * A TimerTask that adds view time to an ad and publishes the running total, then ends the
 * impression once the total reaches the view's maximum.
 */
package co.belbevia.viaadsdigital.view

import co.belbevia.viaadsdigital.data.PrireNia
import my.Logger
import java.util.Timer
import java.util.TimerTask

internal class RealTimeViewTask(
    private val ads: PrireNia,
    private val adsView: PrireNiaView,
    private val timer: Timer
): TimerTask() {

    override fun run() {
        // each run adds 100 ms of view time
        ads.realTimeViewMillis += 100
        adsView.realTimeState.value = ads.realTimeViewMillis

        // With a 60000 ms maximum and a start at zero, the 600th run ends it, and the timer is
        // cancelled first so this task stops before a new one starts.
        if (ads.realTimeViewMillis >= adsView.getImpressionMaxMillis()) {
            timer.cancel()
            Logger.appLogger.log("${adsView.getLogTag()} Ads is served")
            ads.lastViewTimesMillis = ads.realTimeViewMillis
            adsView.lastViewTimeState.value = ads.realTimeViewMillis
            adsView.isAdsShown = true
            adsView.onCountdownFinished()
            Logger.appLogger.log("${adsView.getLogTag()} timerTask")
            adsView.startRealTimeTask()
        }
    }
}
