/*
 * Models one transit alert as a Parcelable data class whose properties are filled from JSON keys
 * named by @SerializedName, with the mode read through AlertModeDeserializer. Timestamps arrive as
 * strings and are parsed into Instant only when first read, and derived values such as remaining
 * time, availability and coordinates are also computed once and cached. Network and node texts are
 * offered through accessors that prefer a LocalizedValue built with Language.THAI and fall back to
 * the raw default text. Equality and hashing depend only on id and userId.
 */
package com.obvitix.transitia.model.`object`.alert

import android.os.Parcelable
import app.language.Language
import app.language.LocalizedValue
import app.support.DateTimeUtils
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.obvitix.transitia.model.`object`.SystemLayerNetworkId
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import java.lang.reflect.Type
import java.time.Instant
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.xms.g.maps.model.LatLng

private class AlertModeDeserializer : JsonDeserializer<Alert.Mode> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Alert.Mode {
        // The context applies Gson's default enum handling, which returns null for a name that no
        // constant declares, for example "7"; that null becomes UNKNOWN here instead of leaving
        // the property null.
        return context.deserialize<Alert.Mode?>(json, typeOfT) ?: Alert.Mode.UNKNOWN
    }
}

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-arg constructor; JSON
 * keys that are absent therefore keep these defaults: -1 for ids, null for texts, 0.0 for
 * coordinates and true for isActive.
 */
@Parcelize
data class Alert(
    @SerializedName("add_at") val addAt: String? = null,
    @SerializedName("alt_id") val id: Int = -1,
    @SerializedName("aprx_node") val approximateNode: Int? = null,
    @SerializedName("aprx_dist") val approximateDistance: Int? = null,
    @SerializedName("aprx_time") val approximateTime: Int? = null,
    @SerializedName("end_at") val endAt: String? = null,
    @SerializedName("exp_at") val expiredAt: String? = null,
    @SerializedName("icon_main_url") val iconNodeMainUrl: String? = null,
    @SerializedName("icon_med_url") val iconNodeMediumUrl: String? = null,
    @SerializedName("icon_sub_url") val iconNodeSubUrl: String? = null,
    @SerializedName("is_act") val isActive: Boolean = true,
    @SerializedName("is_end") val isEnded: Boolean = false,
    @SerializedName("is_exp") val isExpired: Boolean = false,
    @SerializedName("lat") val nodeLatitude: Double = 0.toDouble(),
    @SerializedName("latest_at_dist") val latestDistantNotified: Int = -1,
    @SerializedName("latest_lat") val latestLatitude: Double = 0.toDouble(),
    @SerializedName("latest_lon") val latestLongitude: Double = 0.toDouble(),
    @SerializedName("license_plate") val licensePlate: String? = null,
    @SerializedName("lng") val nodeLongitude: Double = 0.toDouble(),
    @SerializedName("mode") @JsonAdapter(AlertModeDeserializer::class) val alertMode: Mode = Mode.UNKNOWN,
    @SerializedName("mod_at") val modifiedAt: String? = null,
    @SerializedName("net_id") val networkId: Int = -1,
    @SerializedName("net_lyr_id") val networkLayerId: Int = -1,
    @SerializedName("net_name") val defaultNetworkName: String? = null,
    @SerializedName("net_i18n_name") val i18nNetworkName: String? = null,
    @SerializedName("net_info") val defaultNetworkInfo: String? = null,
    @SerializedName("net_i18n_info") val i18nNetworkInfo: String? = null,
    @SerializedName("net_sys_id") val networkSystemId: Int = -1,
    @SerializedName("nod_id") val nodeId: Int = -1,
    @SerializedName("nod_lyr_id") val nodeLayerId: Int = -1,
    @SerializedName("nod_sys_id") val nodeSystemId: Int = -1,
    @SerializedName("nod_name") val defaultNodeName: String? = null,
    @SerializedName("nod_i18n_name") val i18nNodeName: String? = null,
    @SerializedName("nod_info") val defaultNodeInfo: String? = null,
    @SerializedName("nod_i18n_info") val i18nNodeInfo: String? = null,
    @SerializedName("nod_remark") val defaultNodeRemark: String? = null,
    @SerializedName("nod_i18n_remark") val i18nNodeRemark: String? = null,
    @SerializedName("op_id") val operatorId: Int = -1,
    @SerializedName("proprietary_id") val proprietaryId: String? = null,
    @SerializedName("srv_cur_timestamp") val currentServerTime: String? = null,
    @SerializedName("usr_id") val userId: Int = -1,
    @SerializedName("vhc_id") val vehicleId: Int = -1,
    @SerializedName("vhc_name") val vehicleName: String? = null,
    @SerializedName("vhc_typ_emoji_code") val vehicleTypeEmojiCode: String = "",
    @SerializedName("vhc_typ_icon_url") val vehicleTypeIconUrl: String? = null,
    @SerializedName("vhc_typ_id") val vehicleTypeId: Int = -1,
    @SerializedName("typ_id") override val typeId: Int = -1,
    @SerializedName("dflt_when_vhc_lbl") override val defaultWhenVehicleTypeLabel: String? = null,
    @SerializedName("i18n_when_vhc_lbl") override val i18nWhenVehicleTypeLabel: String? = null,
    @SerializedName("dflt_arrive_nod_lbl") override val defaultArriveAtNodeTypeLabel: String? = null,
    @SerializedName("i18n_arrive_nod_lbl") override val i18nArriveAtNodeTypeLabel: String? = null,
    @SerializedName("dflt_vhc_typ_name") override val defaultVehicleTypeName: String? = null,
    @SerializedName("i18n_vhc_typ_name") override val i18nVehicleTypeName: String? = null,
    @Transient var notificationStatus: NotificationStatus = NotificationStatus.START,
    @Transient var currentNotificationPosition: Int = 0,
    @Transient var timeRemainingMinutes: Int = -1,
    @Transient var canBeUsed: Boolean = true
) : VehicleTypeLabel(), Parcelable {
    // The transient notificationStatus property holds one of these four stages and starts at
    // START.
    enum class NotificationStatus {
        START, FAR, CLOSE, FINISH
    }
    // Lazily parsed
    @IgnoredOnParcel
    val addAtInstant: Instant? by lazy { addAt?.let { DateTimeUtils.parseDateTime(it) } }
    // Parsed from the server timestamp carried in the payload, not from the device clock, and it
    // serves as the reference point for alertTimeRemainingMillis.
    @IgnoredOnParcel
    val currentServerTimeInstant: Instant? by lazy { currentServerTime?.let { DateTimeUtils.parseDateTime(it) } }
    @IgnoredOnParcel
    val endAtInstant: Instant? by lazy { endAt?.let { DateTimeUtils.parseDateTime(it) } }
    @IgnoredOnParcel
    val expiredAtInstant: Instant? by lazy { expiredAt?.let { DateTimeUtils.parseDateTime(it) } }
    @IgnoredOnParcel
    val modifiedAtInstant: Instant? by lazy { modifiedAt?.let { DateTimeUtils.parseDateTime(it) } }

    // Because the value is lazy, it is fixed at the first read and does not shrink as real time
    // passes.
    @IgnoredOnParcel
    val alertTimeRemainingMillis: Long by lazy {
        val current = currentServerTimeInstant?.toEpochMilli() ?: 0L
        val expTime = expiredAtInstant?.toEpochMilli() ?: 0L
        // Example: a server time of 1,000,000 ms and an expiry of 1,600,000 ms give 600,000 ms,
        // which is ten minutes. A missing timestamp counts as 0, so a missing expiry with a known
        // server time gives a large negative value, and two missing timestamps give 0.
        expTime - current
    }

    @IgnoredOnParcel
    val isAvailable: Boolean by lazy {
        // Uses only the three flags and never the timestamps; for example, isActive true with
        // isExpired true gives false.
        isActive && !(isEnded || isExpired)
    }

    // When the JSON lacks latest_lat and latest_lon, the point is (0.0, 0.0) and not null.
    @IgnoredOnParcel
    val latestAlertLatLng: LatLng by lazy {
        LatLng(latestLatitude, latestLongitude)
    }

    @IgnoredOnParcel
    val nodeLatLng: LatLng by lazy { LatLng(nodeLatitude, nodeLongitude) }

    // --- Accessor ---
    val networkName: String get() {
        // When get() returns null, the raw default name is used, and an empty string after that,
        // so callers never receive null; the four accessors below follow the same chain.
        return localizedNetworkName.get() ?: defaultNetworkName ?: ""
    }

    val networkInfo: String get() {
        return localizedNetworkInfo.get() ?: defaultNetworkInfo ?: ""
    }

    val nodeName: String get() {
        return localizedNodeName.get() ?: defaultNodeName ?: ""
    }

    val nodeInfo: String get() {
        return localizedNodeInfo.get() ?: defaultNodeInfo ?: ""
    }

    val nodeRemark: String get() {
        return localizedNodeRemark.get() ?: defaultNodeRemark ?: ""
    }
    // --- Internal Helpers ---
    @IgnoredOnParcel
    @delegate:Transient
    internal val localizedNetworkName by lazy {
        // A missing default is passed as an empty string, while the i18n text may stay null; the
        // delegate is marked transient and ignored on parcel, so after unparcelling it is rebuilt
        // from the constructor fields.
        LocalizedValue(defaultNetworkName ?: "", i18nNetworkName, Language.THAI)
    }

    @IgnoredOnParcel
    @delegate:Transient
    internal val localizedNetworkInfo by lazy {
        LocalizedValue(defaultNetworkInfo ?: "", i18nNetworkInfo, Language.THAI)
    }

    @IgnoredOnParcel
    @delegate:Transient
    internal val localizedNodeName by lazy {
        LocalizedValue(defaultNodeName ?: "", i18nNodeName, Language.THAI)
    }

    @IgnoredOnParcel
    @delegate:Transient
    internal val localizedNodeInfo by lazy {
        LocalizedValue(defaultNodeInfo ?: "", i18nNodeInfo, Language.THAI)
    }

    @IgnoredOnParcel
    @delegate:Transient
    internal val localizedNodeRemark by lazy {
        LocalizedValue(defaultNodeRemark ?: "", i18nNodeRemark, Language.THAI)
    }

    @IgnoredOnParcel
    val slnd by lazy {
        // Arguments go in system, layer, node order; any id missing from the JSON stays -1 inside
        // the key.
        SystemLayerNodeId(nodeSystemId, nodeLayerId, nodeId)
    }

    @IgnoredOnParcel
    val slnt by lazy {
        // Follows the same system, layer, id order as slnd, but uses the network fields.
        SystemLayerNetworkId(networkSystemId, networkLayerId, networkId)
    }

    // Replaces the data-class equality, so two alerts with the same id and userId compare equal
    // even when their status, times or positions differ.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires exactly the Alert class; a null other fails here, because its javaClass is
        // null.
        if (javaClass != other?.javaClass) return false

        other as Alert

        if (id != other.id) return false
        if (userId != other.userId) return false

        return true
    }

    // Consistent with equals because it mixes only the same two fields. Example: id 5 and userId 7
    // give 31 * 5 + 7 = 162.
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + userId
        return result
    }

    // The mode field carries the numeric code that valueOf(Int) looks up; Gson instead matches the
    // string names given below.
    enum class Mode(val mode: Int) {
        /**
         * Gson reads the mode from these string names; for alertMode a number with no matching
         * constant deserializes to UNKNOWN.
         */
        @SerializedName("0")
        UNKNOWN(0),
        @SerializedName("1")
        VEHICLE_TO_NODE(1),
        @SerializedName("2")
        USER_TO_NODE(2),
        @SerializedName("3")
        SPECIFIC_VEHICLE_TO_NODE(3);

        companion object {

            /**
             * Built once per process from every constant, keyed by its numeric code.
             */
            private val enumModeMap = values().associateBy(Mode::mode)

            fun valueOf(mode: Int): Mode {
                // This overloads the generated valueOf(String) with a lookup by number; an
                // unlisted code such as 9 gives UNKNOWN instead of throwing.
                return enumModeMap.getOrDefault(mode, UNKNOWN)
            }

        }
    }
}
