/*
 * Holds one network's list of node sequences and answers questions about it: the path as map
 * coordinates, and lookup of a node by its system-layer-node id. The setter sorts the list by
 * sequence number, while the constructor keeps the order it is given.
 */
package com.obvitix.transitia.model.object.route;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.RouteUtils;

import com.obvitix.transitia.model.object.SystemLayerNodeId;
import com.obvitix.transitia.model.object.node.NodeSequence;

import java.util.Collections;
import java.util.List;

import org.xms.g.maps.model.LatLng;

public class NetworkRoute {
    @Nullable
    private List<NodeSequence> nodeSeqArr;

    public NetworkRoute(
            List<NodeSequence> nodeSeqArr
    ) {
        this.nodeSeqArr = nodeSeqArr;
    }

    @Nullable
    public List<NodeSequence> getNodeSeqArr() {
        return nodeSeqArr;
    }

    public void setNodeSeqArr(
            @Nullable List<NodeSequence> nodeSeqArr) {
        // Sorts the caller's list in place by ascending getSequence, so sequences 3, 1, 2 are
        // stored as 1, 2, 3; a null list is stored as is.
        if (nodeSeqArr != null) {
            Collections.sort(nodeSeqArr, (nodeSequence1, nodeSequence2) -> nodeSequence1.getSequence() - nodeSequence2.getSequence());
        }
        this.nodeSeqArr = nodeSeqArr;
    }

    @NonNull
    public List<LatLng> getPathLatLngArray() {
        return RouteUtils.toLatLngList(getNodeSeqArr());
    }

    @Nullable
    public NodeSequence findNode(SystemLayerNodeId slnd) {
        List<NodeSequence> nodeSeqArr = getNodeSeqArr();
        if (nodeSeqArr == null) return null;

        // Linear scan where the first entry whose id equals slnd wins; null when nothing matches.
        for (NodeSequence ns : nodeSeqArr) {
            if (ns.getSLNd().equals(slnd)) {
                return ns;
            }
        }
        return null;
    }

    public boolean containNode(SystemLayerNodeId slnd) {
        return findNode(slnd) != null;
    }
}
