/*
 * Holds one vehicle's position, status, capacity, icon and ownership data as Gson maps it from
 * JSON, and makes it Parcelable so it can be passed between Android components. Computed
 * properties build map coordinates, a display name and a system/layer/network key from the raw
 * fields. Feature checks such as air conditioning, GPS and capacity display read bits of vhcFlag
 * through FlagUtil and VhcFlag. CapacityMode converts the numeric cap_mode code into an enum
 * value.
 */
package com.obvitix.transitia.model.`object`.vehicle

import android.os.Parcelable
import com.obvitix.transitia.model.`object`.SystemLayerNetworkId
import com.google.gson.annotations.SerializedName as JsonFieldName
import kotlinx.parcelize.Parcelize
import org.xms.g.maps.model.LatLng
import app.util.FlagUtil

/**
 * Every property has a default, so keys missing from the JSON keep these values.
 */
@Parcelize
data class Vehicle(
    @JsonFieldName("op_id") var opId: Int = 0,
    @JsonFieldName("id") var id: Int = 0,
    @JsonFieldName("typ_id") var typeId: Int = 0,
    @JsonFieldName("logged_at") var updateAt: String? = null,
    @JsonFieldName("status") var status: String? = null,
    @JsonFieldName("opacity") var opacity: Float = 0f,
    @JsonFieldName("lat") var lat: Double = 0.0,
    @JsonFieldName("lng") var lng: Double = 0.0,
    @JsonFieldName("speed") var speed: Float = 0f,
    @JsonFieldName("azimuth") var azimuth: Float = 0f,
    @JsonFieldName("show_capacity") var showCapacity: Boolean = false,
    @JsonFieldName("capacity_max") var maxCapacity: Int = 0,
    @JsonFieldName("capacity_current") var capacity: Int = 0,
    @JsonFieldName("driver_id") var driverId: Int = 0,
    @JsonFieldName("driver_op_id") var driverOpId: Int = 0,
    @JsonFieldName("sys_id") var systemId: Int = 0,
    @JsonFieldName("layer_id") var layerId: Int = 0,
    @JsonFieldName("net_id") var networkId: Int = 0,
    @JsonFieldName("license_plate") var licensePlate: String = "",
    @JsonFieldName("proprietary_id") var proprietaryId: String = "",
    @JsonFieldName("icon_entity_url") var iconEntityUrl: String? = null,
    @JsonFieldName("icon_azimuth_url") var iconAzimuthUrl: String? = null,
    @JsonFieldName("vhc_typ_icon_url") var iconVehicleTypeUrl: String? = null,
    @JsonFieldName("icon_azm_sz") var iconAzimuthSizeId: Int = -1,
    @JsonFieldName("icon_ent_sz") var iconEntitySizeId: Int = -1,
    @JsonFieldName("mov_ms") var moveAnimationMs: Int = 4000,
    @JsonFieldName("has_gps") var hasGps: Boolean = false,
    @JsonFieldName("has_ac") var hasAC: Boolean = false,
    @JsonFieldName("vhc_flag") var vhcFlag: Int = 0,
    @JsonFieldName("aprx_time") val etaTime: Double? = null,
    @JsonFieldName("cap_mode")
    val capacityMode: CapacityMode = CapacityMode.EXACT,
) : Parcelable {
    // A new LatLng is built on each read, so it always follows the current lat and lng.
    val latLng
        get() = LatLng(lat, lng)

    // Shows only the plate when it equals the proprietary id, otherwise "plate(id)"
    val name
        get() = if (licensePlate.trim { it <= ' ' } == proprietaryId.trim { it <= ' ' }) {
            // The plate is returned as stored, without trimming. For example, plate " 51A " and id
            // "51A" match after trimming, and the name is " 51A ".
            licensePlate
        } else {
            "%s(%s)".format(licensePlate.trim { it <= ' ' }, proprietaryId.trim { it <= ' ' })
        }
    // A new key is built on each read from systemId, layerId and networkId.
    val slnt: SystemLayerNetworkId
        get() = SystemLayerNetworkId(
            systemId,
            layerId,
            networkId
        )

    // This reads bit 2 of vhcFlag, not the hasAC property set from "has_ac". The two can disagree.
    fun hasAC(): Boolean {
        return FlagUtil.hasFlags(vhcFlag, VhcFlag.HAS_AC.value)
    }

    fun hasGps(): Boolean {
        return FlagUtil.hasFlags(vhcFlag, VhcFlag.HAS_GPS.value)
    }

    // With vhcFlag 8 and maxCapacity 0 this returns false, because there is no capacity to show.
    fun isShowCapacity(): Boolean {
        return FlagUtil.hasFlags(vhcFlag, VhcFlag.SHOW_CAPACITY.value) && maxCapacity != 0
    }

    fun isShowEntity(): Boolean {
        return FlagUtil.hasFlags(vhcFlag, VhcFlag.SHOW_ENTITY.value)
    }

    fun isSupportWheelchair(): Boolean {
        return FlagUtil.hasFlags(vhcFlag, VhcFlag.SUPPORT_WHEELCHAIR.value)
    }

    // Each value is a single bit, so flags combine. For example, vhcFlag 10 means HAS_AC (2) plus
    // SHOW_CAPACITY (8).
    enum class VhcFlag(val value: Int) {
        HAS_GPS(1), HAS_AC(2), SHOW_ENTITY(4), SHOW_CAPACITY(8), SUPPORT_WHEELCHAIR(16)
    }

    // Gson matches cap_mode against the serialized names "0", "1" and "2" on the constants.
    enum class CapacityMode(val capMode: Int) {
        @JsonFieldName("0")
        EXACT(0),

        @JsonFieldName("1")
        PERCENTAGE(1),

        @JsonFieldName("2")
        APPROXIMATE(2);

        companion object {
            /**
             * The lookup is built once, keyed by capMode, so the code lookup avoids scanning all
             * constants.
             */
            private val enumCodeMap = values().associateBy(CapacityMode::capMode)
            /**
             * This overloads the generated valueOf(String). An unknown code such as 5 falls back
             * to EXACT instead of throwing.
             */
            fun valueOf(capMode: Int): CapacityMode {
                return enumCodeMap.getOrElse(
                    capMode,
                    { return CapacityMode.EXACT }
                )

            }
        }
    }


}
