package com.obvitix.transitia.model.`object`

import co.belbevia.viaadsdigital.data.request.NodeRequest
import com.google.gson.annotations.JsonAdapter
import com.obvitix.transitia.model.`object`.data.TDataManager
import com.obvitix.transitia.model.`object`.layer.Layer
import com.obvitix.transitia.model.`object`.node.Node
import com.obvitix.transitia.model.`object`.system.System

/**
 * Identifies one node (stop) by its system, layer and node ids. In JSON it is the array
 * [systemId, layerId, nodeId].
 */
@JsonAdapter(SystemLayerNodeIdJsonTypeAdapter::class)
data class SystemLayerNodeId(
    val systemId: Int,
    val layerId: Int,
    val nodeId: Int,
) : java.io.Serializable {
    val node: Node?
        get() = TDataManager.getInstance().getNode(systemId, layerId, nodeId)

    val layer: Layer?
        get() = TDataManager.getInstance().getLayer(systemId, layerId)

    val system: System?
        get() = TDataManager.getInstance().getSystem(systemId)

    /** The zoom the camera snaps to for this node: its layer's, else its system's (a level that is not positive is unset). */
    val snapZoomLevel: Float
        get() = layer?.snapZoomLevel?.takeIf { it > 0 } ?: system?.snapZoomLevel?.takeIf { it > 0 } ?: 16.5f

    /**
     * The zoom range the node's marker shows in: its layer's when the layer sets one, else its
     * system's (canProcessMinMaxVisibleNodeZoomLevel); a bound that is not positive leaves that side open.
     */
    val minVisibleNodeZoomLevel: Float
        get() = visibleNodeZoomRange()?.first?.takeIf { it > 0 } ?: 0f

    val maxVisibleNodeZoomLevel: Float
        get() = visibleNodeZoomRange()?.second?.takeIf { it > 0 } ?: Float.MAX_VALUE

    private fun visibleNodeZoomRange(): Pair<Float, Float>? {
        val layer = layer
        if (layer != null && layer.canProcessMinMaxVisibleNodeZoomLevel())
            return layer.minVisibleNodeZoomLevel to layer.maxVisibleNodeZoomLevel
        val system = system
        if (system != null && system.canProcessMinMaxVisibleNodeZoomLevel())
            return system.minVisibleNodeZoomLevel to system.maxVisibleNodeZoomLevel
        return null
    }

    /** True while the ids still name a loaded node. */
    val isValid: Boolean
        get() = node != null

    fun toNodeRequest(): NodeRequest = NodeRequest(systemId, layerId, nodeId)

    /** The form the server takes in a query: "systemId,layerId,nodeId". */
    fun toShortString(): String = "$systemId,$layerId,$nodeId"
}
