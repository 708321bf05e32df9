/*
 * Holds one booked ticket as read from JSON, using the short wire keys given in each
 * SerializedName, and derives display and lookup values from those raw fields. Timestamp strings
 * become Instant values through DateTimeUtils.parseDateTime. Source, destination and network ids
 * are grouped into SystemLayerNodeId and SystemLayerNetworkId keys, and the status code is mapped
 * through RedemptionStatus to an enum and to Android string and color resources. Each name or info
 * text arrives as a default and i18n pair, which is wrapped in a LocalizedValue and read through a
 * getter that falls back to the default and then to an empty string. Most derived values are lazy,
 * so each is computed on first access and then cached for the life of the object.
 */
package com.obvitix.transitia.model.`object`.booking

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import com.obvitix.transitia.model.`object`.SystemLayerNetworkId
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.data.TDataManager
import com.obvitix.transitia.model.`object`.network.BookingNetwork
import app.feature.RedemptionStatus
import java.time.Instant
import app.language.Language
import app.language.LocalizedValue
import app.support.DateTimeUtils

/**
 * Every constructor parameter has a default, so a no-argument constructor exists on the JVM, and
 * Gson can build the object through it. Keys missing from the JSON then keep these defaults: -1
 * for ids and codes, an empty string for sku and tripId, false for isAvailable and null for the
 * optional fields. Because this is a data class, equals, hashCode and copy cover every parameter,
 * including _timeRemainingMillis, so two tickets that differ only in remaining time are not equal.
 */
data class BookingTicket(
    @SerializedName("op_id") val operatorId: Int = -1,
    @SerializedName("pln_grp_id") val pricePlanGroupId: Int = -1,
    @SerializedName("sku") val sku: String = "",
    @SerializedName("tkt_id") val ticketId: Int = -1,
    @SerializedName("rdm_id") val ticketRedemptionId: Int = -1,
    @SerializedName("tkt_ref_code") val ticketReferenceCode: String? = null,
    @SerializedName("mod_at") val modifiedAt: String? = null,
    @SerializedName("booking_at") val bookingAt: String? = null,


    @SerializedName("src_sys_id") val sourceNodeSystemId: Int? = null,
    @SerializedName("src_lyr_id") val sourceNodeLayerId: Int? = null,
    @SerializedName("src_nod_id") val sourceNodeId: Int? = null,
    @SerializedName("src_nod_dflt_name") val sourceDefaultNodeName: String? = null,
    @SerializedName("src_nod_i18n_name") val sourceI18nNodeName: String? = null,
    @SerializedName("src_time") val sourceNodeTime: String? = null,


    @SerializedName("dst_sys_id") val destinationNodeSystemId: Int? = null,
    @SerializedName("dst_lyr_id") val destinationNodeLayerId: Int? = null,
    @SerializedName("dst_nod_id") val destinationNodeId: Int? = null,
    @SerializedName("dst_nod_dflt_name") val destinationDefaultNodeName: String? = null,
    @SerializedName("dst_nod_i18n_name") val destinationI18nNodeName: String? = null,
    @SerializedName("dst_time") val destinationNodeTime: String? = null,


    @SerializedName("rt_sys_id") val networkSystemId: Int = -1,
    @SerializedName("rt_lyr_id") val networkLayerId: Int = -1,
    @SerializedName("rt_net_id") val networkId: Int = -1,
    @SerializedName("rt_dflt_name") val defaultNetworkName: String? = null,
    @SerializedName("rt_i18n_name") val i18nNetworkName: String? = null,

    @SerializedName("rt_dflt_info") val defaultNetworkInfo: String? = null,
    @SerializedName("rt_i18n_info") val i18nNetworkInfo: String? = null,


    @SerializedName("rt_first_nod_dflt_name") val defaultFirstNodeOfNetworkName: String? = null,
    @SerializedName("rt_first_nod_i18n_name") val i18nFirstNodeOfNetworkName: String? = null,



    @SerializedName("rt_last_nod_dflt_name") val defaultLastNodeOfNetworkName: String? = null,
    @SerializedName("rt_last_nod_i18n_name") val i18nLastNodeOfNetworkName: String? = null,



    @SerializedName("vhc_id") val vehicleId: Int? = null,
    @SerializedName("license") val vehicleLicense: String? = null,
    @SerializedName("loc_drv_name") val localDriverName: String? = null,


    @SerializedName("travel_start_at") val travelTimeStartAt: String? = null,
    @SerializedName("tkt_stat") val ticketStatusCode: Int = -1,
    @SerializedName("is_act") val isAvailable: Boolean = false,


    @SerializedName("proprietary_id") val proprietaryId: String? = null,
    @SerializedName("psg_name") val passengerName: String? = null,
    @SerializedName("psg_mobile") val passengerMobileNumber: String? = null,
    @SerializedName("psg_emp_code") val passengerReferenceCode: String? = null,
    @SerializedName("psg_company") val passengerCompanyName: String? = null,
    @SerializedName("psg_cost_code") val passengerCostCodeNumber: String? = null,
    @SerializedName("net_remark") val networkRemark: String? = null,

    @SerializedName("driver_id") val driverId: Int? = null,
    @SerializedName("drv_name") val driverName: String? = null,
    @SerializedName("drv_mobile") val driverMobileNumber: String? = null,
    @SerializedName("drv_op_id") val driverOperatorName: Int? = null,


    @SerializedName("should_complete_at") val shouldCompleteTicketAt: String? = null,
    @SerializedName("srv_cur_timestamp") val currentServerTime: String? = null,



    @SerializedName("op_contact_info_html") val operatorContactInfoHtml: String? = null,


    //this part is for system group
    @SerializedName("dflt_sys_grp_name") val defaultSystemGroupName: String? = null,
    @SerializedName("i18n_sys_grp_name") val i18nSystemGroupName: String? = null,
    @SerializedName("dflt_sys_grp_contact_info_html") val defaultSystemGroupContactInfoHtml: String? = null,
    @SerializedName("i18n_sys_grp_contact_info_html") val i18nSystemGroupContactInfoHtml: String? = null,

    @SerializedName("sys_grp_logo_url") val logoUrl: String? = null,
    @SerializedName("sys_grp_icon_url") val iconUrl: String? = null,

    @SerializedName("trp_id") val tripId: String = "",

    @Transient private var _timeRemainingMillis: Long = -1L,

    ) {
    // The lazy ticketStatus, ticketStatusStringRes, ticketStatusTextColorRes and
    // ticketBackgroundColorRes are all derived from ticketStatusCode. When the key is absent, that
    // code is -1, and it is handed to RedemptionStatus unchanged.
    val ticketStatus: RedemptionStatus by lazy {
        RedemptionStatus.fromCode(ticketStatusCode)
    }

    @get:StringRes
    val ticketStatusStringRes: Int by lazy {
        RedemptionStatus.statusStringResOf(ticketStatusCode)
    }

    @get:ColorRes
    val ticketStatusTextColorRes: Int by lazy {
        RedemptionStatus.getStatusColorRes(ticketStatusCode)
    }

    @get:ColorRes
    val ticketBackgroundColorRes: Int by lazy {
        RedemptionStatus.getStatusBackgroundRes(ticketStatusCode)
    }

    // The string is parsed only when present. A null string gives a null Instant without calling
    // the parser, and the same pattern is used for every timestamp in this class.
    val travelTimeStartAtInstant: Instant? by lazy {
        travelTimeStartAt?.let {
            DateTimeUtils.parseDateTime(it)
        }
    }

    val bookingAtInstant: Instant? by lazy {
        bookingAt?.let {
            DateTimeUtils.parseDateTime(it)
        }
    }

    val modifiedAtInstant: Instant? by lazy {
        modifiedAt?.let {
            DateTimeUtils.parseDateTime(it)
        }
    }

    // Groups the fields that identify the ticket. The key is built even when some of them still
    // hold defaults, such as -1 ids or a null reference code.
    val bookingTicketId: BookingTicketId by lazy {
        BookingTicketId(
            operatorId, ticketId, ticketRedemptionId, ticketReferenceCode,
            pricePlanGroupId, sku
        )
    }

    // Returns a key only when all three source parts are present. For example, if a system and
    // layer are given but there is no node id, the result is null. The null checks also let the
    // Int? fields pass as non-null arguments.
    val fromSlnd: SystemLayerNodeId? by lazy {
        if (sourceNodeSystemId != null && sourceNodeLayerId != null && sourceNodeId != null) {
            SystemLayerNodeId(this.sourceNodeSystemId,
                this.sourceNodeLayerId,
                this.sourceNodeId)
        } else {
            null
        }
    }

    // Follows the same all-or-nothing rule as fromSlnd, using the destination ids.
    val toSlnd: SystemLayerNodeId? by lazy {
        if (destinationNodeSystemId != null && destinationNodeLayerId != null && destinationNodeId != null) {
            SystemLayerNodeId(
                this.destinationNodeSystemId,
                this.destinationNodeLayerId,
                this.destinationNodeId
            )
        } else {
            null
        }
    }

    // Unlike the node keys, this key is never null. Missing network ids appear as -1 in the
    // matching slot.
    val slnt: SystemLayerNetworkId by lazy {
        SystemLayerNetworkId(
            this.networkSystemId, this.networkLayerId, this.networkId
        )
    }

    // Parses the departure and arrival time strings. networkTrip uses the same two strings
    // unparsed.
    val fromTimeInstant: Instant? by lazy {
        sourceNodeTime?.let {
            DateTimeUtils.parseDateTime(it)
        }
    }
    val toTimeInstant: Instant? by lazy {
        destinationNodeTime?.let {
            DateTimeUtils.parseDateTime(it)
        }
    }
    val shouldCompleteTicketAtInstant: Instant? by lazy {
        shouldCompleteTicketAt?.let {
            DateTimeUtils.parseDateTime(it)
        }
    }
    val currentServerTimeInstant: Instant? by lazy {
        currentServerTime?.let {
            DateTimeUtils.parseDateTime(it)
        }
    }

    // Milliseconds left before the ticket should complete, measured on the server's clock so
    // device clock drift does not matter. Example: should_complete_at 10:05:00 and server time
    // 10:00:00 give 300000. A missing deadline counts as epoch 0 and yields a large negative
    // value; a missing server time falls back to the device clock.
    val delayTimeExpiredTicket: Long by lazy {
        // Because the value is lazy, it is fixed at first read and does not count down on later
        // reads. When the server time is missing, the device clock is sampled at that first
        // access. The separately settable timeRemainingMillis is not linked to this value.
        val shouldCompleteTimeMillis = shouldCompleteTicketAtInstant?.toEpochMilli() ?: 0L
        val currentServerTimeMillis = currentServerTimeInstant?.toEpochMilli() ?: Instant.now().toEpochMilli()
        shouldCompleteTimeMillis - currentServerTimeMillis
    }

    // The null default text is replaced with an empty string before wrapping, while the i18n text
    // is passed as it is, null included. Every wrapper in this class follows this pattern and also
    // passes Language.THAI.
    private val localizedSourceNodeName: LocalizedValue by lazy {
        LocalizedValue(
            sourceDefaultNodeName ?: "", sourceI18nNodeName, Language.THAI
        )
    }

    private val localizedDestinationNodeName: LocalizedValue by lazy {
        LocalizedValue(destinationDefaultNodeName ?: "", destinationI18nNodeName, Language.THAI)
    }

    private val localizedNetworkName: LocalizedValue by lazy {
        LocalizedValue(defaultNetworkName ?: "", i18nNetworkName, Language.THAI)
    }

    private val localizedNetworkInfo: LocalizedValue by lazy {
        LocalizedValue(defaultNetworkInfo ?: "", i18nNetworkInfo, Language.THAI)
    }

    private val localizedFirstNodeOfNetworkName: LocalizedValue by lazy {
        LocalizedValue(defaultFirstNodeOfNetworkName ?: "", i18nFirstNodeOfNetworkName, Language.THAI)
    }

    private val localizedLastNodeOfNetworkName: LocalizedValue by lazy {
        LocalizedValue(defaultLastNodeOfNetworkName ?: "", i18nLastNodeOfNetworkName, Language.THAI)
    }

    private val localizedSystemGroupName: LocalizedValue by lazy {
        LocalizedValue(defaultSystemGroupName ?: "", i18nSystemGroupName, Language.THAI)
    }

    private val localizedSystemGroupContactInfoHtml: LocalizedValue by lazy {
        LocalizedValue(defaultSystemGroupContactInfoHtml ?: "", i18nSystemGroupContactInfoHtml, Language.THAI)
    }

    // name comes from the networkName getter, but here it is read once at first access and then
    // cached. i18nName is copied from the raw field rather than from the localized value.
    val bookingNetwork: BookingNetwork by lazy {
        BookingNetwork().apply {
            systemId = networkSystemId
            layerId = networkLayerId
            id = networkId
            name = networkName
            i18nName = i18nNetworkName
        }
    }

    // Passes the raw source and destination time strings along with a fixed false. tripId is an
    // empty string when the key is absent.
    val networkTrip: NetworkTrip by lazy {
        NetworkTrip(operatorId, tripId, sourceNodeTime, destinationNodeTime, false)
    }

    // Unlike the lazy values, this getter runs again on every read. It uses the LocalizedValue
    // result first. If that result is null, it falls back to the raw default name, and if that is
    // also null, it returns an empty string, so the result is never null.
    val sourceNodeName: String
        get() {
            return localizedSourceNodeName.get()
                ?: sourceDefaultNodeName
                ?: ""
        }

    val destinationNodeName: String
        get() {
            return localizedDestinationNodeName.get()
                ?: destinationDefaultNodeName
                ?: ""
        }

    // Follows the same three-step fallback as sourceNodeName. The bookingNetwork name is a
    // snapshot of this value taken at its first access.
    val networkName: String
        get() {
            return localizedNetworkName.get()
                ?: defaultNetworkName
                ?: ""
        }

    val networkInfo: String
        get() {
            return localizedNetworkInfo.get()
                ?: defaultNetworkInfo
                ?: ""
        }

    val firstNodeOfNetworkName: String
        get() {
            return localizedFirstNodeOfNetworkName.get()
                ?: defaultFirstNodeOfNetworkName
                ?: ""
        }

    val lastNodeOfNetworkName: String
        get() {
            return localizedLastNodeOfNetworkName.get()
                ?: defaultLastNodeOfNetworkName
                ?: ""
        }

    // The system group getters below follow the same localized, then default, then empty-string
    // order.
    val systemGroupName: String
        get() {
            return localizedSystemGroupName.get()
                ?: defaultSystemGroupName
                ?: ""
        }

    val systemGroupContactInfoHtml: String
        get() {
            return localizedSystemGroupContactInfoHtml.get()
                ?: defaultSystemGroupContactInfoHtml
                ?: ""
        }

    // This value is not cached, so each read asks the TDataManager singleton for the system
    // matching networkSystemId. That id is -1 when the key was missing from the JSON.
    val system: com.obvitix.transitia.model.`object`.system.System
        get() = TDataManager.getInstance().getSystem(networkSystemId)

    // Exposes the transient backing field, which Gson skips by default. It therefore starts at -1
    // after deserialization and changes only when a caller sets it.
    var timeRemainingMillis: Long
        get() = _timeRemainingMillis
        set(value) { _timeRemainingMillis = value }



}
