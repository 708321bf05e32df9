/*
 * Estimates the straight-line distance from the nearest suitable vehicle to a boarding node on the
 * network named by the stored id. getDistanceMeter loads that network's route and node list, turns
 * the id into the set of channel network ids from ChannelResolver, and keeps only vehicles whose
 * own id is in that set. For each vehicle, simpleDistanceCalculation finds the route node closest
 * to the vehicle and returns a distance only when that node's sequence is not after the boarding
 * node's sequence. The smallest such distance wins, and null means no route, no boarding node or
 * no qualifying vehicle.
 */
package com.obvitix.transitia.model.object.arrival;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import connectivity.ChannelResolver;
import geo.DistanceUtils;

import com.obvitix.transitia.model.object.SystemLayerNetworkId;
import com.obvitix.transitia.model.object.SystemLayerNodeId;
import com.obvitix.transitia.model.object.network.Network;
import com.obvitix.transitia.model.object.node.Node;
import com.obvitix.transitia.model.object.node.NodeSequence;
import com.obvitix.transitia.model.object.route.NetworkRoute;
import com.obvitix.transitia.model.object.vehicle.Vehicle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xms.g.maps.model.LatLng;

import com.annimon.stream.Stream;

public class LocalArrivalDistance {

    /**
     * Reused on every call: the route is looked up through it, and its system and layer ids are
     * combined with each channel network id.
     */
    @NonNull
    private SystemLayerNetworkId systemLayerNetworkId;

    public LocalArrivalDistance(@NonNull SystemLayerNetworkId systemLayerNetworkId) {
        this.systemLayerNetworkId = systemLayerNetworkId;
    }

    @Nullable
    private Double getDistance(@NonNull Vehicle vehicle, @NonNull SystemLayerNodeId onboardSLId, @NonNull List<NodeSequence> routes) {
        return simpleDistanceCalculation(vehicle, onboardSLId, routes);
    }

    @Nullable
    private NetworkRoute getRoute() {
        Network network = getNetwork();
        if (network == null) {
            return null;
        }
        return network.getRoute();
    }

    @Nullable
    private Network getNetwork() {
        return getSlnt().getNetwork();
    }

    @Nullable
    private Double simpleDistanceCalculation(
            @NonNull Vehicle vehicle,
            @NonNull SystemLayerNodeId onboardSLId,
            @NonNull List<NodeSequence> routes) {
        NetworkRoute route = getRoute();
        if (route == null) {
            return null;
        }

        NodeSequence onboardNodeSeq = route.findNode(onboardSLId);
        if (onboardNodeSeq == null) {
            return null;
        }

        Node onboardNode = onboardNodeSeq.getNode();
        if (onboardNode == null) {
            return null;
        }

        if (routes.isEmpty()) {
            return null;
        }

        // sort a copy of the nodes by distance from the vehicle; a vehicle cannot run backward
        List<NodeSequence> remainNode = Stream.of(routes)
                .map(node -> (NodeSequence) node).toList();;

        // Orders nodes by straight-line distance from the vehicle, so the first entry is the node
        // the vehicle is closest to. Entries with a missing node sort after all others.
        Collections.sort(remainNode, (l, r) -> {
            Node leftNode = l.getNode();
            Node rightNode = r.getNode();
            if (leftNode == null || rightNode == null) {
                return leftNode == null ? (rightNode == null ? 0 : 1) : -1;
            }

            // Distances are compared exactly, without truncation.
            return Double.compare(simpleDistanceCalculation(vehicle.getLatLng(), leftNode.getLatLng()),
                    simpleDistanceCalculation(vehicle.getLatLng(), rightNode.getLatLng()));
        });

        if (remainNode.size() < 1) {
            return null;
        }

        try {
            NodeSequence candidateNode = remainNode.get(0);
            if (candidateNode.getNode() == null) {
                return null;
            }

            // Example: if the vehicle is closest to the node with sequence 5 and boarding is at
            // sequence 3, this returns null; if the closest node has sequence 2, the distance is
            // returned.
            if (candidateNode.getSequence() > onboardNodeSeq.getSequence()) {
                return null;
            }

            // The distance runs from the vehicle to the boarding node itself, not to the closest
            // node and not along the route.
            return simpleDistanceCalculation(vehicle.getLatLng(), onboardNode.getLatLng());
        } catch (IndexOutOfBoundsException ioobe) {
            return null;
        }
    }

    private double simpleDistanceCalculation(LatLng from, LatLng to) {
        return DistanceUtils.distance(from, to);
    }

    @Nullable
    public Double getDistanceMeter(Context context, SystemLayerNodeId onBoardSLId, @NonNull List<Vehicle> vehicles) {
        NetworkRoute route = getRoute();
        if (route == null) {
            return null;
        }

        List<NodeSequence> routes = route.getNodeSeqArr();
        if (routes == null) {
            return null;
        }

        // With no loaded network, only the stored network id is used; otherwise the resolver's
        // list replaces it completely.
        List<Integer> systemLayerNetworkTranslation = new ArrayList<>();
        systemLayerNetworkTranslation.add(getSlnt().getNetworkId());
        Network network = getSlnt().getNetwork();
        if (network != null) {
            systemLayerNetworkTranslation = ChannelResolver.getChannels(context, network);
        }

        // Channel ids keep this object's system and layer ids, so vehicles match only within the
        // same system and layer.
        List<SystemLayerNetworkId> channels = Stream.of(systemLayerNetworkTranslation)
                .map(channelNetworkId -> new SystemLayerNetworkId(systemLayerNetworkId.getSystemId(), systemLayerNetworkId.getLayerId(), channelNetworkId))
                .toList();

        // Acts as a "nothing found" marker. Example: per-vehicle results 120.0, null and 80.0 give
        // 80.0, and all null gives null.
        double distance = Double.MAX_VALUE;
        // Matching relies on SystemLayerNetworkId equality through List.contains.
        for (Vehicle vehicle: Stream.of(vehicles).filter(v -> channels.contains(v.getSlnt())).toList()) {
            Double dst = getDistance(vehicle, onBoardSLId, routes);
            if (dst != null && distance > dst) {
                distance = dst;
            }
        }

        return distance == Double.MAX_VALUE ? null : distance;
    }

    @NonNull
    public SystemLayerNetworkId getSlnt() {
        return systemLayerNetworkId;
    }
}
