/*
 * Request body for creating an alert. The mode is always sent, while the operator, vehicle,
 * system, layer and network ids may be left null.
 */
package com.obvitix.transitia.model.`object`.alert

import com.google.gson.annotations.SerializedName

data class CreateAlertRequest(
    @SerializedName("mode") val mode: Int,
    @SerializedName("oid") val operatorId: Int? = null,
    @SerializedName("vid") val vehicleId: Int? = null,
    @SerializedName("sys") val systemId: Int? = null,
    @SerializedName("lyr") val layerId: Int? = null,
    @SerializedName("net") val networkId: Int? = null,
)
