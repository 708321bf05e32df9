/*
 * Carries a help center feedback submission for Gson. Each @SerializedName field is written under
 * its short JSON key, while the @Transient fields (topicId, systemName, localDate, localTime) are
 * skipped by Gson and stay on the object only.
 */
package com.obvitix.transitia.model.`object`.helpcenter

import com.google.gson.annotations.SerializedName
import java.time.LocalDate
import java.time.LocalTime

/**
 * Only categoryId, subCategoryId and topicId must be given; every other field defaults to null.
 */
data class HelpCenterFeedbackRequest(

    @SerializedName("ctg_id") val categoryId: String,
    @SerializedName("sub_ctg_id") val subCategoryId: String,

    @SerializedName("fb_desc") val feedbackDetail: String? = null,

    @SerializedName("sys_id") val systemSelectedId: Int? = null,

    @SerializedName("vhc_name") val vehicleNumber: String? = null,
    @SerializedName("tkt_ref_code") val ticketNumber: String? = null,
    @SerializedName("net_rt_name") val routeNumber: String? = null,
    @SerializedName("place_name") val location: String? = null,
    @SerializedName("node_name") val station: String? = null,
    @SerializedName("event_start_at") val eventStartAt: String? = null,

    @Transient
    val topicId: String,

    @Transient
    val systemName: String? = null,

    @Transient
    val localDate: LocalDate? = null,

    @Transient
    val localTime: LocalTime? = null

)
