/*
 * Picks how arrivals are reported for the system in systemId and answers time or distance queries
 * from that choice. Set systemId before use. When TDataManager returns no system for it, the mode
 * is NONE and both queries return null. Time comes from ServerArrivalTime and distance from
 * LocalArrivalDistance.
 */
package com.obvitix.transitia.model.`object`.arrival

import android.content.Context
import com.obvitix.transitia.model.`object`.SystemLayerNetworkId
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.data.TDataManager
import com.obvitix.transitia.model.`object`.system.System
import com.obvitix.transitia.model.`object`.vehicle.Vehicle
import com.obvitix.transitia.model.preference.TransitPreferences

class ArrivalManager(private val mContext: Context) {
    var systemId: Int = -1
    enum class ArrivalMode {
        NONE,
        SV_TIME,
        SV_DISTANCE,
        LOCAL_DISTANCE
    }

    private val defaultArrivalMode = ArrivalMode.NONE

    fun getSystem(): System? {
        return TDataManager.getInstance().getSystem(systemId)
    }

    /**
     * Server ETA on the system, or the vehicle ETA preference, wins first. Otherwise fan mode
     * gives LOCAL_DISTANCE or NONE by the local distance flag, and a system with neither gets
     * SV_TIME.
     */
    fun getArrivalMode(): ArrivalMode {
        return getSystem()?.let {
            if (it.enableServerArrivalTime() || TransitPreferences(mContext).isVehicleEta()) {
                ArrivalMode.SV_TIME
            } else if (it.isEnableFanMode()) {
                if (it.enableLocalArrivalDistance()) {
                    return ArrivalMode.LOCAL_DISTANCE
                } else {
                    return ArrivalMode.NONE
                }
            } else {
                ArrivalMode.SV_TIME
            }
        } ?: defaultArrivalMode

    }

    /**
     * Only SV_TIME yields a value, the earliest ETA among vehicles on slnt; currentSLNd is not
     * used here.
     */
    fun getArrivalTime(slnt: SystemLayerNetworkId, currentSLNd: SystemLayerNodeId, vehicles: List<Vehicle>): Double? {
        return when (getArrivalMode()) {
            ArrivalMode.SV_TIME -> ServerArrivalTime.getArrivalTime(slnt, vehicles)
            ArrivalMode.NONE -> null
            ArrivalMode.SV_DISTANCE -> null
            ArrivalMode.LOCAL_DISTANCE -> null
        }
    }

    /**
     * Only LOCAL_DISTANCE yields a value, measured from currentSLNd; SV_DISTANCE always returns
     * null.
     */
    fun getArrivalDistance(slnt: SystemLayerNetworkId, currentSLNd: SystemLayerNodeId, vehicles: List<Vehicle>): Double? {
        return when (getArrivalMode()) {
            ArrivalMode.SV_TIME -> null
            ArrivalMode.NONE -> null
            ArrivalMode.SV_DISTANCE -> null
            ArrivalMode.LOCAL_DISTANCE -> {
                val distanceMeter = LocalArrivalDistance(slnt).getDistanceMeter(mContext, currentSLNd, vehicles)
                return distanceMeter
            }
        }
    }
}
