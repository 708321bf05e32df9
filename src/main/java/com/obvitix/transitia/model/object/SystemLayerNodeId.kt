package com.obvitix.transitia.model.`object`

import co.belbevia.viaadsdigital.data.request.NodeRequest
import com.google.gson.annotations.JsonAdapter

/**
 * Identifies one node (stop) by its system, layer and node ids. In JSON it is the array
 * [systemId, layerId, nodeId].
 */
@JsonAdapter(SystemLayerNodeIdJsonTypeAdapter::class)
data class SystemLayerNodeId(
    val systemId: Int,
    val layerId: Int,
    val nodeId: Int,
) {
    fun toNodeRequest(): NodeRequest = NodeRequest(systemId, layerId, nodeId)

    /** The form the server takes in a query: "systemId,layerId,nodeId". */
    fun toShortString(): String = "$systemId,$layerId,$nodeId"
}
