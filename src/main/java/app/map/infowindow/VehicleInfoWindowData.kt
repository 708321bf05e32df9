/*
 * Marker tag data pairing a vehicle with its network name, typed as VEHICLE.
 */
package app.map.infowindow

import com.obvitix.transitia.model.`object`.vehicle.Vehicle

internal data class VehicleInfoWindowData(
    val vehicle: Vehicle,
    val networkName: String
) : InfoWindowData {
    override val type: InfoWindowType = InfoWindowType.VEHICLE
}
