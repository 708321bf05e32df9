/*
 * Forwards the alert list from a successful load to the tracking service, which decides which
 * alerts to track.
 */
package com.obvitix.transitia.ui.brisano

import com.obvitix.transitia.model.`object`.alert.Alert
import kotlinx.coroutines.flow.FlowCollector
import usecase.Result

internal class AlertListCollector(
    private val service: VehicleLocationTrackingService
) : FlowCollector<Result<List<Alert>>> {
    override suspend fun emit(value: Result<List<Alert>>) {
        when (value) {
            // Loading and error emissions are dropped, so a failed load neither registers alerts
            // nor stops tracking.
            Result.Loading -> {}
            is Result.Error -> {}
            is Result.Success -> service.registerAlerts(value.result)
        }
    }
}
