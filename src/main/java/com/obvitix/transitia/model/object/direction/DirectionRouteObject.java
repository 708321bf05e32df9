package com.obvitix.transitia.model.object.direction;

import com.google.gson.annotations.SerializedName;
import com.obvitix.transitia.model.object.SystemLayerNetworkId;
import com.obvitix.transitia.model.object.data.TDataManager;
import com.obvitix.transitia.model.object.layer.Layer;
import com.obvitix.transitia.model.object.network.Network;
import com.obvitix.transitia.model.object.node.NodeSequence;

import java.util.ArrayList;
import java.util.List;

/**
 * One leg of a route: a ride on one network, or a walk, through the listed stops in order.
 * Layer and network are read from TDataManager, which DirectionManager fills before it reports a
 * result.
 */
public class DirectionRouteObject {

    public enum Mode {
        @SerializedName("vehicle") VEHICLE,
        @SerializedName("walk") WALK
    }

    @SerializedName("mode")
    private Mode mode;

    /** The network ridden; null for a walk. */
    @SerializedName("slnt")
    private SystemLayerNetworkId slnt;

    @SerializedName("node_seqs")
    private List<NodeSequence> nodeSequences;

    /** Length of the leg in metres. */
    @SerializedName("distance")
    private int distance;

    public Mode getMode() {
        return mode;
    }

    public SystemLayerNetworkId getSLNt() {
        return slnt;
    }

    public List<NodeSequence> getNodeSequences() {
        if (nodeSequences == null) {
            nodeSequences = new ArrayList<>();
        }
        return nodeSequences;
    }

    public int getDistance() {
        return distance;
    }

    public Layer getLayer() {
        if (slnt == null) {
            return null;
        }
        return TDataManager.getInstance().getLayer(slnt.getSystemId(), slnt.getLayerId());
    }

    public Network getNetwork() {
        if (slnt == null) {
            return null;
        }
        return TDataManager.getInstance().getNetwork(slnt.getSystemId(), slnt.getLayerId(), slnt.getNetworkId());
    }
}
