package com.obvitix.transitia.model.`object`.arrival

import com.obvitix.transitia.model.`object`.SystemLayerNetworkId
import com.obvitix.transitia.model.`object`.vehicle.Vehicle

class ServerArrivalTime {
    companion object {
        /**
         * Keeps vehicles with an ETA on the given network id and returns the smallest ETA, or null
         * when none match.
         */
        fun getArrivalTime(slntId: SystemLayerNetworkId, vehicles: List<Vehicle>): Double? {
            return vehicles.filter {
                it.etaTime != null && it.slnt == slntId
            }.sortedBy { it.etaTime }.firstOrNull()?.etaTime
        }
    }
}
