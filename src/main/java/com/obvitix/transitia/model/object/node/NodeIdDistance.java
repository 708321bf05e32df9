package com.obvitix.transitia.model.object.node;

/**
 * A node of one layer and its distance from a point (NodeMarkerManager.findNearest); the id is -1
 * when no node was found.
 */
public class NodeIdDistance {
    private final int nodeId;
    private final double distance;

    public NodeIdDistance(int nodeId, double distance) {
        this.nodeId = nodeId;
        this.distance = distance;
    }

    public int getNodeId() {
        return nodeId;
    }

    public double getDistance() {
        return distance;
    }
}
