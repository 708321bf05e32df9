package com.obvitix.transitia.model.`object`

import co.belbevia.viaadsdigital.data.request.NodeRequest
import com.google.gson.annotations.JsonAdapter
import com.obvitix.transitia.model.`object`.data.TDataManager
import com.obvitix.transitia.model.`object`.layer.Layer
import com.obvitix.transitia.model.`object`.node.Node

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
    val node: Node?
        get() = TDataManager.getInstance().getNode(systemId, layerId, nodeId)

    val layer: Layer?
        get() = TDataManager.getInstance().getLayer(systemId, layerId)

    fun toNodeRequest(): NodeRequest = NodeRequest(systemId, layerId, nodeId)

    /** The form the server takes in a query: "systemId,layerId,nodeId". */
    fun toShortString(): String = "$systemId,$layerId,$nodeId"
}
