/*
 * Holds a stored vehicle-request timestamp and exposes two vehicle API calls as cold flows that
 * emit Result.Loading and then the API result. Both calls send the same user, language and system
 * ids. They differ in the endpoint used and in the query map, which is network-only in one and
 * network plus position in the other.
 */
package com.obvitix.transitia.repository

import com.obvitix.transitia.model.`object`.SystemLayerNetworkId
import com.obvitix.transitia.model.preference.RequestForVehiclePreferences
import app.usecase.Result
import api.RfvApi
import kotlinx.coroutines.flow.flow
import org.xms.g.maps.model.LatLng

class VehicleRepository(
    private val requestForVehiclePreference: RequestForVehiclePreferences,
    private val requestForVehicleService: RfvApi
) {

    /**
     * Reads and writes go straight to the preferences object, with no caching in this class.
     */
    var preferenceValue: Long
        get() = requestForVehiclePreference.requestForVehicleTimestamp
        set(value) {
            requestForVehiclePreference.requestForVehicleTimestamp = value
        }

    fun getVehiclesByNetwork(
        userId: Int,
        language: Int,
        systemId: Int,
        slnt: SystemLayerNetworkId
    ) = flow {
        emit(Result.Loading)
        emit(requestForVehicleService.getRfvDialogDetails(
            userId,
            language,
            systemId,
            mapOf("net" to slnt)
        ))
    }

    fun getVehiclesByPosition(
        userId: Int,
        language: Int,
        systemId: Int,
        slnt: SystemLayerNetworkId,
        latLng: LatLng
    ) = flow {
        emit(Result.Loading)
        // The position is sent under "pos" as a two-element array, latitude first, so (52.5, 13.4)
        // becomes [52.5, 13.4]. The network id goes alongside it under "net".
        emit(requestForVehicleService.getRfvDialog(
            userId,
            language,
            systemId,
            mapOf(
                "net" to slnt,
                "pos" to arrayOf(latLng.latitude, latLng.longitude)
            )
        ))
    }
}
