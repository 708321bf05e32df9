/*
 * Carries one search result as four final values set once in the constructor: the system, layer
 * and node ids that locate the node, and its distance.
 */
package com.obvitix.transitia.model.object.system;

import com.obvitix.transitia.model.object.SystemLayerNodeId;

/**
 * The node nearest to a point (SystemManager.findNearestNode), with its distance from it.
 */
public class SystemLayerNodeIdDistance {
    private final int systemId;
    private final int layerId;
    private final int nodeId;
    private final double distance;

    public SystemLayerNodeIdDistance(int systemId, int layerId, int nodeId, double distance) {
        this.systemId = systemId;
        this.layerId = layerId;
        this.nodeId = nodeId;
        this.distance = distance;
    }

    public int getSystemId() {
        return systemId;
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

    /**
     * Packs the three ids into a new SystemLayerNodeId on each call; the distance is left out.
     */
    public SystemLayerNodeId getSLNd() {
        return new SystemLayerNodeId(systemId, layerId, nodeId);
    }
}
