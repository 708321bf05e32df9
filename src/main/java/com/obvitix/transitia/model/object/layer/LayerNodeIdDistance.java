package com.obvitix.transitia.model.object.layer;

/**
 * The node of a layer nearest to a point, with its distance from it.
 */
public class LayerNodeIdDistance {
    private final int layerId;
    private final int nodeId;
    private final double distance;

    public LayerNodeIdDistance(int layerId, int nodeId, double distance) {
        this.layerId = layerId;
        this.nodeId = nodeId;
        this.distance = distance;
    }

    public int getLayerId() {
        return layerId;
    }

    public int getNodeId() {
        return nodeId;
    }

    public double getDistance() {
        return distance;
    }
}
