/*
 * Request body that reports alert progress. The ended flag and distance are required, while the
 * active state and the coordinates are optional.
 */
package com.obvitix.transitia.model.`object`.alert

import com.google.gson.annotations.SerializedName

data class UpdateAlertStatRequest(
    @SerializedName("is_act") val isActive: Boolean? = null,
    @SerializedName("is_end") val isEnded: Boolean,
    @SerializedName("at_dist") val distance: Int,
    @SerializedName("lat") val latitude: Float? = null,
    @SerializedName("lng") val longitude: Float? = null,
)
