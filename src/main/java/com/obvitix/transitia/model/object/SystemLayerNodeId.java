package com.obvitix.transitia.model.object;

import androidx.annotation.NonNull;

import com.google.gson.annotations.JsonAdapter;
import com.obvitix.transitia.model.object.data.TDataManager;
import com.obvitix.transitia.model.object.layer.Layer;
import com.obvitix.transitia.model.object.node.Node;

import co.belbevia.viaadsdigital.data.request.NodeRequest;

/**
 * Identifies one node (stop) by its system, layer and node ids. In JSON it is the array
 * [systemId, layerId, nodeId].
 */
@JsonAdapter(SystemLayerNodeIdJsonTypeAdapter.class)
public final class SystemLayerNodeId {
    private final int systemId;
    private final int layerId;
    private final int nodeId;

    public SystemLayerNodeId(int systemId, int layerId, int nodeId) {
        this.systemId = systemId;
        this.layerId = layerId;
        this.nodeId = nodeId;
    }

    public int getSystemId() { return systemId; }

    public int getLayerId() { return layerId; }

    public int getNodeId() { return nodeId; }

    /** The loaded layer of this id, or null while it is not loaded. */
    public Layer getLayer() { return TDataManager.getInstance().getLayer(systemId, layerId); }

    /** The loaded node of this id, or null while it is not loaded. */
    public Node getNode() { return TDataManager.getInstance().getNode(systemId, layerId, nodeId); }

    public NodeRequest toNodeRequest() { return new NodeRequest(systemId, layerId, nodeId); }

    /** The form the server takes in a query: "systemId,layerId,nodeId". */
    @NonNull
    public String toShortString() { return systemId + "," + layerId + "," + nodeId; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SystemLayerNodeId)) return false;
        SystemLayerNodeId other = (SystemLayerNodeId) o;
        return systemId == other.systemId && layerId == other.layerId && nodeId == other.nodeId;
    }

    @Override
    public int hashCode() { return (systemId * 31 + layerId) * 31 + nodeId; }

    @NonNull
    @Override
    public String toString() { return "SystemLayerNodeId(" + toShortString() + ")"; }
}
