/*
 * Watches the result of a state update for one alert. Every emission is logged, and only a success
 * passes the service and that alert to AlertUpdateReceiver.broadcastAlertStateChange.
 */
package com.obvitix.transitia.ui.brisano

import com.obvitix.transitia.model.`object`.alert.Alert
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger
import app.alert.receiver.AlertUpdateReceiver
import usecase.Result

internal class AlertStateCollector(
    private val service: VehicleLocationTrackingService,
    private val alert: Alert
) : FlowCollector<Result<*>> {
    override suspend fun emit(value: Result<*>) {
        when (value) {
            Result.Loading -> Logger.log("VehicleLocationTrackingService >>> Loading")
            is Result.Error -> Logger.log("VehicleLocationTrackingService >>> Error")
            is Result.Success -> {
                Logger.log("VehicleLocationTrackingService >>> Success ${value.result}")
                AlertUpdateReceiver.broadcastAlertStateChange(service, alert)
            }
        }
    }
}
