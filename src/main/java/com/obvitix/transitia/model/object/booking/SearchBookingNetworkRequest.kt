/*
 * The request body for searching the booking network between a source node and a target node.
 */
package com.obvitix.transitia.model.`object`.booking

import com.google.gson.annotations.SerializedName
import com.obvitix.transitia.model.`object`.SystemLayerNodeId

data class SearchBookingNetworkRequest(

    @SerializedName("src")
    val fromSlnd: SystemLayerNodeId,

    @SerializedName("trg")
    val toSlnd: SystemLayerNodeId,
)
