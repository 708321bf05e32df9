/*
 * Handles one vehicle-query response for a single alert and passes that alert's vehicle to the
 * service's distance check.
 */
package com.obvitix.transitia.ui.brisano

import app.callback.NetworkCallback
import com.obvitix.transitia.model.`object`.alert.Alert
import com.obvitix.transitia.model.`object`.vehicle.Vehicle
import app.network.error.NetworkErrorStatus

internal class VehicleQueryCallback(
    private val operatorId: Int,
    private val vehicleId: Int,
    private val service: VehicleLocationTrackingService,
    private val alert: Alert
) : NetworkCallback<List<Vehicle>, NetworkErrorStatus> {
    override fun onComplete(result: List<Vehicle>?) {
        // A vehicle matches only when both its operator id and its id equal the alert's. A null
        // result checks nothing.
        result?.forEach { item ->
            if (item.opId == operatorId && item.id == vehicleId) {
                service.checkDistanceForNotify(alert, item)
            }
        }
    }

    /**
     * Failures are dropped; the poll loop queries again about a second later.
     */
    override fun onFailure(error: NetworkErrorStatus) {}
}
