/*
 * Describes the JSON body that finishes booking a network trip. Its operator, price plan group,
 * sku and redemption id fields use the same Gson keys as BookingTicketId.
 */
package com.obvitix.transitia.model.`object`.booking

import com.google.gson.annotations.SerializedName
import com.obvitix.transitia.model.`object`.SystemLayerNetworkId
import com.obvitix.transitia.model.`object`.contact.ContactInfo

/**
 * Every field is non-nullable in Kotlin, so a caller must supply contact info, a remark node and
 * remark text when building the request.
 */
data class FinishBookingNetworkTripRequest(

    @SerializedName("op_id")
    val operatorId: Int,

    @SerializedName("pln_grp_id")
    val pricePlanGroupId: Int,

    @SerializedName("sku")
    val sku: String,

    @SerializedName("rdm_id")
    val ticketRedemptionId: Int,

    @SerializedName("passenger_info")
    val passengerContactInfo: ContactInfo,

    @SerializedName("is_overwriting")
    val isOverwriteUserData: Boolean,

    @SerializedName("remark_sln")
    val remarkSlnt: SystemLayerNetworkId,

    @SerializedName("remark_info")
    val remarkInfo: String
)
