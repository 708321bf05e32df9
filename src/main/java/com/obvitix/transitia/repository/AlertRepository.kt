/*
 * Wraps alert API calls in flows and runs one alert countdown at a time. Each flow emits
 * Result.Loading, then whatever the matching AlertApi call returns, and makes the call again on
 * every collection. startCountdown cancels any running timer first, then starts a new one that
 * writes the time left into this instance's remainingMillis.
 */
package com.obvitix.transitia.repository

import android.os.CountDownTimer
import api.AlertApi
import app.usecase.Result
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.alert.CreateAlertRequest
import com.obvitix.transitia.model.`object`.alert.UpdateAlertStatRequest
import kotlinx.coroutines.flow.flow

class AlertRepository(private val alertApi: AlertApi) {

    /**
     * Updated about once a second while a countdown runs and set to 0 on finish; cancelCountdown
     * keeps the last tick's value.
     */
    var remainingMillis: Long = 0L

    companion object {
        // Shared across instances so a new countdown always cancels the previous one
        private var countDownTimer: CountDownTimer? = null
    }

    fun fetchAlertStatus(id: Int) = flow {
        emit(Result.Loading)
        // The id is passed to alertApi.deleteAlert.
        emit(alertApi.deleteAlert(id))
    }

    fun fetchAlertSummary(nodeId: Int) = flow {
        emit(Result.Loading)
        emit(alertApi.getVehicleTypeAlertLabels(nodeId))
    }

    fun fetchAlertDetails(alertId: Int) = flow {
        emit(Result.Loading)
        emit(alertApi.getAlerts(alertId))
    }
    
    fun createAlert(
        slnd: SystemLayerNodeId,
        request: CreateAlertRequest,
    ) = flow {
        emit(Result.Loading)
        emit(alertApi.createAlert(
            slnd.systemId,
            slnd.layerId,
            slnd.nodeId,
            request
        ))
    }

    fun updateAlertStat(alertId: Int, request: UpdateAlertStatRequest) = flow {
        emit(Result.Loading)
        emit(alertApi.updateAlertStatus(alertId, request))
    }

    fun startCountdown(millisInFuture: Long, onCountdownFinished: (() -> Unit)?) {
        cancelCountdown()
        // start() returns the timer itself, so the stored reference is the running timer that
        // cancelCountdown stops.
        countDownTimer = AlertCountdownTimer(millisInFuture, onCountdownFinished).start()
    }

    fun cancelCountdown() {
        countDownTimer?.cancel()
    }

    /**
     * Inner, so the callbacks write the enclosing repository's remainingMillis; with
     * millisInFuture 3000, ticks report roughly 3000, 2000, 1000, then onFinish sets 0.
     */
    private inner class AlertCountdownTimer(
        millisInFuture: Long, private val onCountdownFinished: (() -> Unit)?
    ) : CountDownTimer(millisInFuture, 1000L) {

        override fun onFinish() {
            // Reset before the callback runs, so the callback reads 0.
            remainingMillis = 0L
            onCountdownFinished?.invoke()
        }

        override fun onTick(millisUntilFinished: Long) {
            remainingMillis = millisUntilFinished
        }
    }
}
