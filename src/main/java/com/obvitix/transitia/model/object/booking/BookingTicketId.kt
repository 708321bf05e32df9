/*
 * Holds a booked ticket's identifiers under their JSON keys; ticketId is transient, so Gson skips
 * it when reading or writing JSON.
 */
package com.obvitix.transitia.model.`object`.booking

import com.google.gson.annotations.SerializedName

data class BookingTicketId(

    @SerializedName("op_id")
    val operatorId: Int,

    @Transient
    val ticketId: Int,

    @SerializedName("rdm_id")
    val ticketRedemptionId: Int,

    @SerializedName("tkt_ref_code")
    val ticketReferenceCode: String?,

    @SerializedName("pln_grp_id")
    val pricePlanGroupId: Int,

    @SerializedName("sku")
    val sku: String
)
