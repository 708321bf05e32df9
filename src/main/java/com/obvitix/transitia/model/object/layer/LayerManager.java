/*
 * Keeps, for one system, a pair of per-layer managers (NodeManager for stop markers,
 * NetworkManager for routes and vehicles) in two maps keyed by layer id, and routes almost every
 * call to the pair of the named layer, silently doing nothing or returning null for a layer it
 * does not hold. setCurrentLayerArray, reached directly or through
 * fetchLayerAndSetCurrentIfNeeded, creates and drops the pairs and must run before markers, routes
 * or vehicles can be handled. The vehicle fetch is a self-rescheduling Runnable on the main-thread
 * Handler; the current Runnable's identity marks the live cycle, so stopping or restarting it
 * makes late answers of an older cycle be ignored.
 */
package com.obvitix.transitia.model.object.layer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvitix.transitia.model.network.error.NetworkErrorException;
import com.obvitix.transitia.model.object.SystemLayerNodeId;
import com.obvitix.transitia.model.object.data.TDataManager;
import com.obvitix.transitia.model.object.network.Network;
import com.obvitix.transitia.model.object.network.NetworkManager;
import com.obvitix.transitia.model.object.node.Node;
import com.obvitix.transitia.model.object.node.NodeIdDistance;
import com.obvitix.transitia.model.object.node.NodeManager;
import com.obvitix.transitia.model.object.node.NodeSequence;
import com.obvitix.transitia.model.object.node.NodeVisibilityInMapBound;
import com.obvitix.transitia.model.object.route.NetworkRoutingManager;
import com.obvitix.transitia.model.object.vehicle.Vehicle;

import org.xms.g.maps.model.LatLng;
import org.xms.g.maps.model.LatLngBounds;
import org.xms.g.maps.model.Marker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import app.callback.NetworkCallback;
import app.callback.NodeSequenceCallback;
import app.di.EntryPointHelper;
import app.map.MapController;
import app.map.marker.NodeMarker;
import app.map.marker.NodeMarkerManager;
import app.network.LoadCallback;
import app.network.TransitApiClient;
import app.network.error.NetworkErrorStatus;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import io.reactivex.rxjava3.core.Single;

import logging.Logger;

/**
 * Holds the layers of one system: a node manager (stop markers) and a network manager (routes and
 * vehicles) per layer, the layer list's readiness, and the repeating vehicle fetch of the system.
 * Written from its callers (SystemManager, MapController).
 */
public class LayerManager {

    /**
     * Hilt entry point used because this class is built with new rather than injected; the
     * constructor pulls the API client out of the singleton component through it.
     */
    @EntryPoint
    @InstallIn(SingletonComponent.class)
    public interface LayerManagerEntryPoint {
        TransitApiClient networkQuery();
    }

    /**
     * Told when the layer list of a system becomes ready (or is dropped).
     */
    public interface LayerManagerCallbackListener {
        void onLayerReadinessChanged(boolean isReady, int systemId);
    }

    /**
     * onComplete after the first drawing of the system's routes, onRefresh when they are drawn again.
     */
    public interface OnNetworkRoutingCallback {
        void onComplete();

        void onRefresh();
    }

    private final Context mContext;
    private final int systemId;
    /**
     * The one API client every fetch here goes through; cancelAllFetchCompletely cancels its
     * requests as a whole.
     */
    private final TransitApiClient networkQuery;

    /** Layer id to manager, in the order of the current layer array. */
    private final Map<Integer, NodeManager> nodeManagerMap = new LinkedHashMap<>();
    /**
     * Same keys as nodeManagerMap: setCurrentLayerArray always adds and removes both entries of a
     * layer together, so a layer has either both managers or neither.
     */
    private final Map<Integer, NetworkManager> networkManagerMap = new LinkedHashMap<>();

    @Nullable
    private LayerManagerCallbackListener listener;

    /**
     * Only setLayerReady writes this, and in the shown code it is only set to true, by
     * setCurrentLayerArray.
     */
    private boolean isLayerReady = false;
    /**
     * Tells displayNetworkRoutes whether to report onComplete (first drawing) or onRefresh;
     * removeAllMarker resets it so the next drawing counts as first again.
     */
    private boolean hasDisplayedNetworkRoutes = false;

    // region vehicle interval
    private final Handler vehicleHandler = new Handler(Looper.getMainLooper());
    @Nullable
    private Runnable vehicleFetchRunnable;
    @Nullable
    private LoadCallback vehicleLoadCallback;
    private long vehicleIntervalMillis;
    /**
     * Fetches still allowed after the first; scheduleNextVehicleFetch decrements it each time it
     * posts a new run and posts none at zero.
     */
    private int vehicleRefreshLeft;
    /**
     * While set, an answer that arrives does not post the next run; resumeAllFetchVehicleInterval
     * clears it and restarts the cycle.
     */
    private boolean isVehicleFetchPaused = false;
    /**
     * True from a run's start until its answer or failure; resume uses it to avoid posting a
     * second run while the answer of the first is still due to schedule one.
     */
    private boolean isVehicleFetchInFlight = false;
    // endregion

    public LayerManager(@NonNull Context context, int systemId) {
        this.mContext = context;
        this.systemId = systemId;
        // The Context given must let EntryPointHelper reach the Hilt singleton component.
        LayerManagerEntryPoint entryPoint = EntryPointHelper.getEntryPoint(context, LayerManagerEntryPoint.class);
        this.networkQuery = entryPoint.networkQuery();
    }

    public void setListener(@Nullable LayerManagerCallbackListener listener) {
        this.listener = listener;
    }

    // region layers

    /**
     * Takes the given layers as the system's layers: a manager pair is kept for a layer already
     * known, made for a new one, and dropped (markers, routes and vehicles removed) for a layer
     * no longer listed. The layers are then ready.
     */
    public void setCurrentLayerArray(@NonNull List<Layer> layers) {
        // Set of the new ids, so the removal pass below checks each held layer in constant time.
        Set<Integer> layerIds = new HashSet<>();
        for (Layer layer : layers) {
            layerIds.add(layer.getId());
        }
        // Iterates a copy of the keys because entries are removed from nodeManagerMap inside the
        // loop; removing while iterating the live key set would throw
        // ConcurrentModificationException.
        for (Integer layerId : new ArrayList<>(nodeManagerMap.keySet())) {
            if (!layerIds.contains(layerId)) {
                NodeManager nodeManager = nodeManagerMap.remove(layerId);
                if (nodeManager != null) {
                    // Pending requests are cancelled before the markers go, so no answer for a
                    // dropped layer arrives to a manager whose map content is already gone.
                    nodeManager.cancelAllFetch();
                    nodeManager.removeAllMarkerFromMap();
                }
                NetworkManager networkManager = networkManagerMap.remove(layerId);
                if (networkManager != null) {
                    networkManager.cancelAllFetch();
                    networkManager.removeAllVehicleFromMap();
                    networkManager.removeAllPolylinePath();
                }
            }
        }
        // Layers already held keep their manager pair, their markers and their place in the
        // LinkedHashMaps; only new layers get a pair, appended at the end, so map order follows
        // first appearance rather than the new list's order.
        for (Layer layer : layers) {
            if (!nodeManagerMap.containsKey(layer.getId())) {
                nodeManagerMap.put(layer.getId(), new NodeManager(systemId, layer, mContext));
                NetworkRoutingManager routingManager = new NetworkRoutingManager(mContext, systemId, layer.getId());
                networkManagerMap.put(layer.getId(), new NetworkManager(mContext, routingManager, systemId, layer.getId()));
            }
        }
        // Runs even for an empty list, so readiness becomes true and the listener is told on every
        // call.
        setLayerReady(true);
    }

    public boolean isCurrentLayerReady() {
        return isLayerReady;
    }

    private void setLayerReady(boolean isReady) {
        // The listener is called on every change request, even when the value is the same as
        // before.
        isLayerReady = isReady;
        if (listener != null) {
            listener.onLayerReadinessChanged(isReady, systemId);
        }
    }

    @NonNull
    private List<Layer> getCurrentLayers() {
        // Rebuilt from the node managers in map order; a manager whose layer is null is left out,
        // so the result can be shorter than the map.
        List<Layer> layers = new ArrayList<>();
        for (NodeManager nodeManager : nodeManagerMap.values()) {
            Layer layer = nodeManager.getLayer();
            if (layer != null) {
                layers.add(layer);
            }
        }
        return layers;
    }

    /**
     * Hands over the current layers when they are ready; otherwise fetches the system's layers and
     * their networks (routes), stores them and makes the layers current first (without the
     * networks when those fail).
     */
    public void fetchLayerAndSetCurrentIfNeeded(@NonNull NodeSequenceCallback<List<Layer>> callback) {
        // Needs both the flag and at least one manager: after an empty layer list the flag is true
        // but the map is empty, so the layers are fetched again.
        if (isLayerReady && !nodeManagerMap.isEmpty()) {
            callback.onComplete(getCurrentLayers());
            return;
        }
        networkQuery.fetchLayers(systemId, new NodeSequenceCallback<List<Layer>>() {
            @Override
            public void onComplete(List<Layer> layers) {
                // A null answer is a failure for the caller; an empty list is not, and leads to
                // readiness with no layers.
                if (layers == null) {
                    callback.onFailure();
                    return;
                }
                // Layers are stored first, then the networks of the system are fetched and stored
                // under each network's own layer id.
                TDataManager.getInstance().addLayerArray(systemId, layers);
                networkQuery.fetchNetworksBySystem(systemId, new NetworkCallback<List<Network>, NetworkErrorStatus>() {
                    @Override
                    public void onComplete(List<Network> networks) {
                        if (networks != null) {
                            for (Network network : networks) {
                                TDataManager.getInstance().addNetwork(systemId, network.getLayerId(), network);
                            }
                        }
                        // Layers become current only after the network answer, so a caller's
                        // onComplete can read the networks from TDataManager.
                        setCurrentLayerArray(layers);
                        callback.onComplete(layers);
                    }

                    @Override
                    public void onFailure(NetworkErrorStatus error) {
                        // A failed network fetch does not fail the callback: the layers are still
                        // made current and handed over, just without their networks.
                        setCurrentLayerArray(layers);
                        callback.onComplete(layers);
                    }
                });
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    // endregion

    // region nodes

    /**
     * Fetches the nodes within area metres of the center, leaving out the nodes already held, and
     * puts a marker on the map for each. The callback gets the new nodes by layer id.
     */
    public void fetchNodes(float area, @NonNull MapController map, @NonNull LatLng center,
                           @Nullable NetworkCallback<Map<Integer, List<Node>>, NetworkErrorStatus> callback) {
        // Layer id to the ids this system already holds, sent with the request so the server
        // leaves those nodes out of its answer.
        Map<Integer, Set<Integer>> existedNodeIds = new HashMap<>();
        for (Map.Entry<Integer, NodeManager> entry : nodeManagerMap.entrySet()) {
            existedNodeIds.put(entry.getKey(), entry.getValue().getExistedNodeIdArray());
        }
        networkQuery.fetchNodesNear(systemId, center.getLatitude(), center.getLongitude(), area, existedNodeIds,
                new NetworkCallback<List<Node>, NetworkErrorStatus>() {
                    @Override
                    public void onComplete(List<Node> nodes) {
                        // Nodes of a layer without a manager get no markers but are still reported
                        // to the callback in this map.
                        Map<Integer, List<Node>> nodeByLayersMap = groupByLayer(nodes);
                        for (Map.Entry<Integer, List<Node>> entry : nodeByLayersMap.entrySet()) {
                            NodeManager nodeManager = nodeManagerMap.get(entry.getKey());
                            if (nodeManager != null) {
                                nodeManager.createNode(map, entry.getValue());
                            }
                        }
                        if (callback != null) {
                            callback.onComplete(nodeByLayersMap);
                        }
                    }

                    @Override
                    public void onFailure(NetworkErrorStatus error) {
                        if (callback != null) {
                            callback.onFailure(error);
                        }
                    }
                });
    }

    @NonNull
    private Map<Integer, List<Node>> groupByLayer(@Nullable List<Node> nodes) {
        Map<Integer, List<Node>> nodeByLayersMap = new HashMap<>();
        if (nodes == null) {
            return nodeByLayersMap;
        }
        for (Node node : nodes) {
            List<Node> layerNodes = nodeByLayersMap.get(node.getLayerId());
            if (layerNodes == null) {
                layerNodes = new ArrayList<>();
                nodeByLayersMap.put(node.getLayerId(), layerNodes);
            }
            layerNodes.add(node);
        }
        return nodeByLayersMap;
    }

    /**
     * Fetches the nodes around the given point and gives the node of that layer and id, stored
     * in the data manager, or an empty optional when the answer does not hold it.
     */
    public Single<Optional<Node>> loadNode(int layerId, int nodeId, float area, @NonNull LatLng latLngSelected) {
        // The emitter gets exactly one outcome per request; the node is looked for in the nearby
        // answer, so it is found only if it lies within area of the given point.
        return Single.create(emitter -> networkQuery.fetchNodesNear(systemId, latLngSelected.getLatitude(), latLngSelected.getLongitude(), area, null,
                new NetworkCallback<List<Node>, NetworkErrorStatus>() {
                    @Override
                    public void onComplete(List<Node> nodes) {
                        // The first node matching both layer and id wins; a node of another layer
                        // with the same id is not taken.
                        Node found = null;
                        if (nodes != null) {
                            for (Node node : nodes) {
                                if (node.getLayerId() == layerId && node.getId() == nodeId) {
                                    found = node;
                                    break;
                                }
                            }
                        }
                        if (found != null) {
                            TDataManager.getInstance().addNode(systemId, layerId, found);
                        }
                        emitter.onSuccess(Optional.ofNullable(found));
                    }

                    @Override
                    public void onFailure(NetworkErrorStatus error) {
                        // The API error status is wrapped so the Single's error path carries it as
                        // an exception.
                        emitter.onError(new NetworkErrorException(error));
                    }
                }));
    }

    @Nullable
    public NodeMarker createMarkerNode(Node node, int layerId, MapController map, boolean isShowOption) {
        // Null when the layer has no manager; otherwise the node manager decides whether a new
        // marker is made.
        NodeManager nodeManager = nodeManagerMap.get(layerId);
        if (nodeManager == null) {
            return null;
        }
        return nodeManager.createMarkerNodeIfNeeded(node, map, isShowOption);
    }

    @Nullable
    public NodeMarker createMarkerNode(Node node, int layerId, MapController map, boolean isShowOption, @NonNull NodeMarkerManager.MarkerGroup markerGroup) {
        // The node is added to the group only when a marker came back, so a group never names a
        // node of an unknown layer.
        NodeMarker nodeMarker = createMarkerNode(node, layerId, map, isShowOption);
        if (nodeMarker != null) {
            assignMultiMarkerIndex(markerGroup, layerId, node.getId());
        }
        return nodeMarker;
    }

    @Nullable
    public NodeMarker createMarkerNode(Node node, int layerId, MapController map, boolean isShowOption, @NonNull NodeMarkerManager.MarkerSlot markerSlot) {
        // Slot assignment also clears the same slot in every other layer, see
        // assignSingleMarkerIndex.
        NodeMarker nodeMarker = createMarkerNode(node, layerId, map, isShowOption);
        if (nodeMarker != null) {
            assignSingleMarkerIndex(markerSlot, layerId, node.getId());
        }
        return nodeMarker;
    }

    /**
     * Puts a marker on the map for every node the data manager holds for each layer.
     */
    public void createMarkerNodeWithAllExistedNodes(MapController map) {
        for (NodeManager nodeManager : nodeManagerMap.values()) {
            Layer layer = nodeManager.getLayer();
            if (layer == null) {
                continue;
            }
            // Copies the layer's node values into a new list before handing them over, so the
            // manager does not iterate the layer's own map.
            nodeManager.createNode(map, new ArrayList<>(layer.getNodeMap().values()));
        }
    }

    /**
     * Gives the node of the layer the slot; the slot is single for the system, so it is cleared in
     * the other layers. Returns the node's marker, or null when the layer or marker is unknown.
     */
    @Nullable
    public NodeMarker assignSingleMarkerIndex(NodeMarkerManager.MarkerSlot slot, int layerId, int nodeId) {
        // An unknown layer returns null before any other layer's slot is touched.
        NodeManager nodeManager = nodeManagerMap.get(layerId);
        if (nodeManager == null) {
            return null;
        }
        for (Map.Entry<Integer, NodeManager> entry : nodeManagerMap.entrySet()) {
            // The Integer key is unboxed, so ids are compared by value.
            if (entry.getKey() != layerId) {
                NodeMarkerManager bundle = entry.getValue().getMarkerNodeBundle();
                int oldNodeId = bundle.getSlotId(slot);
                // A positive slot id means the slot is held; -1 clears it and refreshIcon redraws
                // the old holder so it no longer shows the slot's icon.
                if (oldNodeId > 0) {
                    bundle.setSlotId(slot, -1);
                    bundle.refreshIcon(oldNodeId);
                }
            }
        }
        // Within the target layer the slot simply takes the new id; the returned marker may be
        // null if that node has no marker yet.
        nodeManager.getMarkerNodeBundle().setSlotId(slot, nodeId);
        return nodeManager.getMarkerNodeBundle().getMarkerById(nodeId);
    }

    /**
     * An unknown layer is ignored; unlike a slot, a group may hold nodes of several layers at
     * once.
     */
    public void assignMultiMarkerIndex(NodeMarkerManager.MarkerGroup group, int layerId, int nodeId) {
        NodeManager nodeManager = nodeManagerMap.get(layerId);
        if (nodeManager != null) {
            nodeManager.getMarkerNodeBundle().addToGroup(group, nodeId);
        }
    }

    @Nullable
    public NodeMarker getMarkerNode(int layerId, int nodeId) {
        NodeManager nodeManager = nodeManagerMap.get(layerId);
        if (nodeManager == null) {
            return null;
        }
        return nodeManager.getMarkerNodeBundle().getMarkerById(nodeId);
    }

    @Nullable
    public SystemLayerNodeId findLayerNodeIdOfMarker(@Nullable Marker marker) {
        if (marker == null) {
            return null;
        }
        for (Map.Entry<Integer, NodeManager> entry : nodeManagerMap.entrySet()) {
            NodeMarkerManager bundle = entry.getValue().getMarkerNodeBundle();
            if (bundle.containsMarker(marker)) {
                int nodeId = bundle.getIdByMarker(marker);
                if (nodeId > 0) {
                    return new SystemLayerNodeId(systemId, entry.getKey(), nodeId);
                }
            }
        }
        return null;
    }

    /**
     * The node holding the main slot, or null when no layer has one.
     */
    @Nullable
    public SystemLayerNodeId getCurrentSLNdId() {
        // Map order decides if more than one layer holds the main slot; when it is set through
        // assignSingleMarkerIndex only one layer holds it.
        for (Map.Entry<Integer, NodeManager> entry : nodeManagerMap.entrySet()) {
            int nodeId = entry.getValue().getMarkerNodeBundle().getSlotId(NodeMarkerManager.MarkerSlot.MAIN_INDEX);
            if (nodeId > 0) {
                return new SystemLayerNodeId(systemId, entry.getKey(), nodeId);
            }
        }
        return null;
    }

    public void setNodeMarkerProperIcon(@NonNull Node node) {
        NodeManager nodeManager = nodeManagerMap.get(node.getLayerId());
        if (nodeManager != null) {
            nodeManager.setNodeMarkerProperIcon(node);
        }
    }

    /**
     * An unknown layer fails at once, without a request.
     */
    public void getAndFetchNetworkInNode(int layerId, int nodeId, NodeSequenceCallback<List<Network>> callback) {
        NodeManager nodeManager = nodeManagerMap.get(layerId);
        if (nodeManager == null) {
            callback.onFailure();
            return;
        }
        nodeManager.getNetworkFromNodeAndFetchIfNeed(nodeId, callback);
    }

    public void setAllNodeMarkersShouldBeVisible(boolean shouldBeVisible) {
        // Marks visibility intent on every layer's markers; showMarker and showHideMarker apply it
        // to the map.
        for (NodeManager nodeManager : nodeManagerMap.values()) {
            nodeManager.setAllMarkersShouldBeVisible(shouldBeVisible);
        }
    }

    /**
     * Nodes are split by their own layer id; nodes of a layer this system does not hold are
     * skipped.
     */
    public void setNodeMarkersShouldBeVisible(List<Node> nodes, boolean shouldBeVisible) {
        for (Map.Entry<Integer, List<Node>> entry : groupByLayer(nodes).entrySet()) {
            NodeManager nodeManager = nodeManagerMap.get(entry.getKey());
            if (nodeManager != null) {
                nodeManager.setMarkersShouldBeVisible(entry.getValue(), shouldBeVisible);
            }
        }
    }

    public void showMarker(MapController map) {
        for (NodeManager nodeManager : nodeManagerMap.values()) {
            nodeManager.showMarker(map);
        }
    }

    /**
     * @return true when a marker of any layer is shown at this zoom
     */
    public boolean showHideMarker(float zoomLevel) {
        // The non-short-circuit |= makes every layer run its showHideMarker for the zoom, even
        // after one has already reported a visible marker.
        boolean isAnyVisible = false;
        for (NodeManager nodeManager : nodeManagerMap.values()) {
            isAnyVisible |= nodeManager.showHideMarker(zoomLevel);
        }
        return isAnyVisible;
    }

    public boolean hasNodeInArea(@NonNull LatLng center, double radius) {
        // Stops at the first layer reporting a node in the radius.
        for (NodeManager nodeManager : nodeManagerMap.values()) {
            if (nodeManager.hasNodeInArea(center, radius)) {
                return true;
            }
        }
        return false;
    }

    /**
     * UNKNOWN while no node is selected (active) in any layer; otherwise whether one lies in the bounds.
     */
    @NonNull
    public NodeVisibilityInMapBound isSelectedNodeVisibleInMapBound(@NonNull LatLngBounds bounds) {
        // Layers with no active ids are skipped. Example: layer 1 has no active node, layer 2 has
        // one outside the bounds gives OUT_OF_BOUND; with neither active the result is UNKNOWN.
        boolean hasSelected = false;
        for (NodeManager nodeManager : nodeManagerMap.values()) {
            if (nodeManager.getMarkerNodeBundle().getActiveIds().isEmpty()) {
                continue;
            }
            hasSelected = true;
            if (nodeManager.isSelectedNodeVisibleInMapBound(bounds)) {
                return NodeVisibilityInMapBound.VISIBLE;
            }
        }
        return hasSelected ? NodeVisibilityInMapBound.OUT_OF_BOUND : NodeVisibilityInMapBound.UNKNOWN;
    }

    public int getTotalVisibleMarkersOnMap(@NonNull LatLngBounds bounds) {
        int count = 0;
        for (NodeManager nodeManager : nodeManagerMap.values()) {
            count += nodeManager.getTotalVisibleMarkersOnMap(bounds);
        }
        return count;
    }

    /**
     * The nearest node over all layers. Only shown markers count unless isIgnoringVisibility; with
     * isSnapToNearestAvailableNode only the nodes on the drawn routes count. Null when none does.
     */
    @Nullable
    public LayerNodeIdDistance findNearestNode(@NonNull LatLng livePoint, boolean isSnapToNearestAvailableNode, boolean isIgnoringVisibility) {
        LayerNodeIdDistance nearest = null;
        for (Map.Entry<Integer, NodeManager> entry : nodeManagerMap.entrySet()) {
            int layerId = entry.getKey();
            NodeMarkerManager bundle = entry.getValue().getMarkerNodeBundle();
            // Null means no route filter; with snapping on, a layer with no drawn routes gets an
            // empty set, which excludes every one of its nodes.
            Set<Integer> drawnNodeIds = null;
            if (isSnapToNearestAvailableNode) {
                drawnNodeIds = new HashSet<>();
                NetworkManager networkManager = networkManagerMap.get(layerId);
                Set<SystemLayerNodeId> drawnSLNdIds = networkManager != null ? networkManager.getDrawnPolylineSLNdIds() : null;
                if (drawnSLNdIds != null) {
                    for (SystemLayerNodeId slNdId : drawnSLNdIds) {
                        // Only ids of this layer are taken from the drawn set, since node ids are
                        // compared per layer below.
                        if (slNdId.getLayerId() == layerId) {
                            drawnNodeIds.add(slNdId.getNodeId());
                        }
                    }
                }
            }
            // Example: markers of nodes 3 (shown), 5 (hidden) and 7 (shown), drawn ids {3},
            // snapping on, visibility not ignored: 5 fails visibility, 7 fails the route filter,
            // so only 3 is searched.
            List<Integer> allowedIds = new ArrayList<>();
            for (NodeMarker nodeMarker : bundle.getStore().getAll()) {
                int nodeId = nodeMarker.getNode().getId();
                if (!isIgnoringVisibility && !nodeMarker.getMarker().isVisible()) {
                    continue;
                }
                if (drawnNodeIds != null && !drawnNodeIds.contains(nodeId)) {
                    continue;
                }
                allowedIds.add(nodeId);
            }
            // A layer with nothing allowed is skipped without calling findNearest.
            if (allowedIds.isEmpty()) {
                continue;
            }
            NodeIdDistance nodeIdDistance = bundle.findNearest(livePoint, allowedIds);
            // A non-positive id means the bundle found nothing; the strict less-than keeps the
            // earlier layer in map order on an equal distance.
            if (nodeIdDistance.getNodeId() > 0
                    && (nearest == null || nodeIdDistance.getDistance() < nearest.getDistance())) {
                nearest = new LayerNodeIdDistance(layerId, nodeIdDistance.getNodeId(), nodeIdDistance.getDistance());
            }
        }
        return nearest;
    }

    // endregion

    // region networks

    /**
     * Draws the routes of every network of the system's layers. The bounds of the routes are
     * shown when isSetBound and the zoom is not kept.
     */
    public void displayNetworkRoutes(MapController map, boolean keepZoom, boolean isSetBound, @Nullable OnNetworkRoutingCallback callback) {
        // Read before the flag is set, so the first call after construction or removeAllMarker
        // reports onComplete and later calls onRefresh.
        final boolean isRefresh = hasDisplayedNetworkRoutes;
        hasDisplayedNetworkRoutes = true;
        // The camera is fitted only when bounds are asked for and the zoom is not to be kept.
        final boolean useCameraZoom = !keepZoom && isSetBound;
        // One count per layer; the callback fires when the last layer's draw completes, and at
        // once when there are no layers.
        final AtomicInteger remaining = new AtomicInteger(networkManagerMap.size());
        if (networkManagerMap.isEmpty()) {
            notifyRouting(callback, isRefresh);
            return;
        }
        for (Map.Entry<Integer, NetworkManager> entry : networkManagerMap.entrySet()) {
            Layer layer = TDataManager.getInstance().getLayer(systemId, entry.getKey());
            // A layer missing from TDataManager still has its manager called, with no networks, so
            // its completion still counts down.
            List<Network> networks = layer != null ? new ArrayList<>(layer.getNetworkMap().values()) : new ArrayList<>();
            entry.getValue().displayNetworkRoutes(map, new ArrayList<>(), networks, true, useCameraZoom,
                    new NetworkRoutingManager.OnDrawListener<Map<Integer, List<NodeSequence>>>() {
                        @Override
                        public void beforeDraw() {
                        }

                        @Override
                        public void onComplete(Map<Integer, List<NodeSequence>> result) {
                            // decrementAndGet reaches zero exactly once, so the callback is told
                            // once per call.
                            if (remaining.decrementAndGet() == 0) {
                                notifyRouting(callback, isRefresh);
                            }
                        }
                    });
        }
    }

    private void notifyRouting(@Nullable OnNetworkRoutingCallback callback, boolean isRefresh) {
        // A null callback makes the drawing itself still happen; only the report is skipped.
        if (callback == null) {
            return;
        }
        if (isRefresh) {
            callback.onRefresh();
        } else {
            callback.onComplete();
        }
    }

    public void drawPolylinePath(int layerId, int networkId, MapController map) {
        // Route and vehicle-visibility calls for a layer without a manager are ignored.
        NetworkManager networkManager = networkManagerMap.get(layerId);
        if (networkManager != null) {
            networkManager.drawPolylinePath(networkId, map);
        }
    }

    public void removePolylinePath(int layerId, int networkId) {
        NetworkManager networkManager = networkManagerMap.get(layerId);
        if (networkManager != null) {
            networkManager.removePolylinePath(networkId);
        }
    }

    public void setNetworkMarkerVehicleVisibility(int layerId, int networkId, boolean shownMarker) {
        NetworkManager networkManager = networkManagerMap.get(layerId);
        if (networkManager != null) {
            networkManager.setNetworkMarkerVehicleVisibility(networkId, shownMarker);
        }
    }

    // endregion

    // region vehicles

    public void fetchVehicleIntervalSelective(Map<Integer, List<Network>> networkMap
            , LatLng centerLatLng
            , MapController map
            , float area
            , int startTimeForward
            , int intervalInSec
            , boolean isShouldFetchOnlySelectedNetwork
            , @Nullable Map<Integer, Set<Integer>> extraIds
            , LoadCallback fetchVarLoadCallback) {
        // Turns layer id to networks into layer id to network ids and starts a cycle with the
        // network limit constant, no node filter and so every given layer.
        Map<Integer, List<Integer>> networkIds = new HashMap<>();
        for (Map.Entry<Integer, List<Network>> entry : networkMap.entrySet()) {
            List<Integer> ids = new ArrayList<>();
            for (Network network : entry.getValue()) {
                ids.add(network.getId());
            }
            networkIds.put(entry.getKey(), ids);
        }
        fetchVehicleIntervalIds(networkIds, centerLatLng, map, area, VEHICLE_NETWORK_LIMIT, startTimeForward, intervalInSec,
                isShouldFetchOnlySelectedNetwork, extraIds, null, fetchVarLoadCallback);
    }

    /**
     * Starts fetching the vehicles of the given networks (layer id to network ids) within area
     * metres of the center, at most vehicleLimit vehicles a network: one fetch now, then one every
     * startTimeForward seconds for intervalInSec seconds in all (without end when intervalInSec is
     * not positive; a single fetch when startTimeForward is not positive), unless stopped first. Each answer goes to the layers' network managers, which
     * move the vehicle markers; with isShouldFetchOnlySelectedNode the networks' vehicle managers
     * are set to just the given networks. extraIds (layer id to vehicle ids) are the vehicles kept
     * shown; slNdId is the node the fetch is for (its layer's networks are the ones asked for).
     */
    public void fetchVehicleIntervalIds(Map<Integer, List<Integer>> networkIds
            , LatLng centerLatLng
            , MapController map
            , float area
            , int vehicleLimit
            , int startTimeForward
            , int intervalInSec
            , boolean isShouldFetchOnlySelectedNode
            , @Nullable Map<Integer, Set<Integer>> extraIds
            , @Nullable SystemLayerNodeId slNdId
            , LoadCallback fetchVarLoadCallback) {
        // Ends any earlier cycle first: its caller is told onStop, and its runnable stops being
        // the live one, so its late answers are dropped.
        stopAllFetchVehicleInterval();

        Map<Integer, Set<Integer>> showNetworks = new HashMap<>();
        for (Map.Entry<Integer, List<Integer>> entry : networkIds.entrySet()) {
            // With a node given, only the node's own layer is asked for; every other layer's
            // networks are left out of the request.
            if (slNdId != null && slNdId.getLayerId() != entry.getKey()) {
                continue;
            }
            showNetworks.put(entry.getKey(), new HashSet<>(entry.getValue()));
        }
        for (Map.Entry<Integer, Set<Integer>> entry : showNetworks.entrySet()) {
            NetworkManager networkManager = networkManagerMap.get(entry.getKey());
            if (networkManager == null) {
                continue;
            }
            List<Network> networks = new ArrayList<>();
            for (Integer networkId : entry.getValue()) {
                // Ids not known to TDataManager get no vehicle manager here, but they stay in
                // showNetworks and are still sent in the request.
                Network network = TDataManager.getInstance().getNetwork(systemId, entry.getKey(), networkId);
                if (network != null) {
                    networks.add(network);
                }
            }
            // Here the manager's network data is replaced by just the asked networks and marked as
            // overridden for vehicles; otherwise managers are only added next to the existing
            // ones.
            if (isShouldFetchOnlySelectedNode) {
                networkManager.onChangeNetworkData(networks, true);
                networkManager.setCurrentlyOverrideNetworkForVehicle(true);
            } else {
                // the asked networks' vehicles get their managers (markers) beside the ones shown
                for (Network network : networks) {
                    networkManager.addVehicleManager(network);
                }
            }
        }

        vehicleLoadCallback = fetchVarLoadCallback;
        // Example: every 10 s for 60 s gives 60/10 = 6 refreshes after the first fetch, 7 fetches
        // in all; 25 s gives 2 by integer division; intervalInSec 0 repeats without end;
        // startTimeForward 0 gives a single fetch and avoids dividing by zero.
        vehicleRefreshLeft = startTimeForward <= 0 ? 0 : intervalInSec > 0 ? intervalInSec / startTimeForward : Integer.MAX_VALUE;
        vehicleIntervalMillis = startTimeForward * 1000L;
        isVehicleFetchPaused = false;
        // Counts runs so onRefresh is told from the second run on; the first run is announced by
        // onStart below.
        final AtomicInteger round = new AtomicInteger(0);
        vehicleFetchRunnable = new Runnable() {
            @Override
            public void run() {
                // Captured so the callbacks can compare this run with the live one and reschedule
                // this same Runnable.
                final Runnable self = this;
                isVehicleFetchInFlight = true;
                if (round.getAndIncrement() > 0 && fetchVarLoadCallback != null) {
                    fetchVarLoadCallback.onRefresh();
                }
                networkQuery.fetchNodesWithNetworks(systemId, showNetworks, centerLatLng.getLatitude(), centerLatLng.getLongitude(),
                        area, vehicleLimit, VEHICLE_LIMIT, new NetworkCallback<List<Vehicle>, NetworkErrorStatus>() {
                            @Override
                            public void onComplete(List<Vehicle> vehicles) {
                                // An answer from a stopped or replaced cycle is dropped without
                                // touching markers, flags or the caller.
                                if (vehicleFetchRunnable != self) {
                                    return;
                                }
                                isVehicleFetchInFlight = false;
                                // A null answer is handled as no vehicles, so every layer's
                                // manager still gets a list.
                                List<Vehicle> result = vehicles != null ? vehicles : new ArrayList<>();
                                assignVehicles(result, map, extraIds);
                                if (fetchVarLoadCallback != null) {
                                    fetchVarLoadCallback.onComplete(result);
                                }
                                // The next run is posted only after this answer, so the interval
                                // counts from the answer and two requests of one cycle never
                                // overlap.
                                scheduleNextVehicleFetch(self);
                            }

                            @Override
                            public void onFailure(NetworkErrorStatus error) {
                                if (vehicleFetchRunnable != self) {
                                    return;
                                }
                                // A failed fetch still schedules the next one and uses up one of
                                // the remaining refreshes.
                                isVehicleFetchInFlight = false;
                                Logger.debug("Fetching vehicles failed: %s", error);
                                if (fetchVarLoadCallback != null) {
                                    fetchVarLoadCallback.onFailure();
                                }
                                scheduleNextVehicleFetch(self);
                            }
                        });
            }
        };
        // The caller is told onStart before the first run is even posted.
        if (fetchVarLoadCallback != null) {
            fetchVarLoadCallback.onStart();
        }
        // Posted rather than run inline, so the first fetch happens after the current main-thread
        // message finishes.
        vehicleHandler.post(vehicleFetchRunnable);
    }

    /**
     * Per-network vehicle limit used by fetchVehicleIntervalSelective; VEHICLE_LIMIT is the
     * overall cap sent with every vehicle request.
     */
    private static final int VEHICLE_NETWORK_LIMIT = 100;
    private static final int VEHICLE_LIMIT = 500;

    /**
     * Vehicles are grouped by their own layer id, and every held layer's manager is called, with
     * an empty list when the answer has none for it.
     */
    private void assignVehicles(List<Vehicle> vehicles, MapController map, @Nullable Map<Integer, Set<Integer>> extraIds) {
        Map<Integer, List<Vehicle>> vehiclesByLayer = new HashMap<>();
        for (Vehicle vehicle : vehicles) {
            List<Vehicle> layerVehicles = vehiclesByLayer.get(vehicle.getLayerId());
            if (layerVehicles == null) {
                layerVehicles = new ArrayList<>();
                vehiclesByLayer.put(vehicle.getLayerId(), layerVehicles);
            }
            layerVehicles.add(vehicle);
        }
        for (Map.Entry<Integer, NetworkManager> entry : networkManagerMap.entrySet()) {
            List<Vehicle> layerVehicles = vehiclesByLayer.get(entry.getKey());
            entry.getValue().distinctAndAssignVehicles(layerVehicles != null ? layerVehicles : new ArrayList<>(), map, extraIds);
        }
    }

    private void scheduleNextVehicleFetch(Runnable runnable) {
        // Posts nothing when the cycle was replaced, is paused or has no refreshes left.
        if (vehicleFetchRunnable == runnable && !isVehicleFetchPaused && vehicleRefreshLeft > 0) {
            vehicleRefreshLeft--;
            vehicleHandler.postDelayed(runnable, vehicleIntervalMillis);
        }
    }

    public void pauseAllFetchVehicleInterval() {
        // Removes only a run already posted; a request in flight still answers, but its scheduling
        // is skipped while paused.
        isVehicleFetchPaused = true;
        if (vehicleFetchRunnable != null) {
            vehicleHandler.removeCallbacks(vehicleFetchRunnable);
        }
    }

    public void resumeAllFetchVehicleInterval() {
        // Does nothing when no cycle exists or it is not paused; the removeCallbacks before
        // posting keeps a single run queued.
        if (vehicleFetchRunnable != null && isVehicleFetchPaused) {
            isVehicleFetchPaused = false;
            vehicleHandler.removeCallbacks(vehicleFetchRunnable);
            // With a request in flight its answer posts the next run after the interval, now that
            // the pause is cleared; a run posted here does not lower vehicleRefreshLeft.
            if (!isVehicleFetchInFlight) {
                vehicleHandler.post(vehicleFetchRunnable);
            }
        }
    }

    public void stopAllFetchVehicleInterval() {
        // onStop is told only when a cycle was running; calling this with none is harmless and
        // just clears the flags.
        if (vehicleFetchRunnable != null) {
            vehicleHandler.removeCallbacks(vehicleFetchRunnable);
            vehicleFetchRunnable = null;
            if (vehicleLoadCallback != null) {
                vehicleLoadCallback.onStop();
            }
        }
        vehicleLoadCallback = null;
        isVehicleFetchPaused = false;
        isVehicleFetchInFlight = false;
    }

    // endregion

    /**
     * Takes every stop marker, route and vehicle of the system off the map.
     */
    public void removeAllMarker() {
        // Only map content is removed; the managers and layers stay, so the same layers can be
        // drawn again.
        for (NodeManager nodeManager : nodeManagerMap.values()) {
            nodeManager.removeAllMarkerFromMap();
        }
        for (NetworkManager networkManager : networkManagerMap.values()) {
            networkManager.removeAllVehicleFromMap();
            networkManager.removeAllPolylinePath();
        }
        // So the next displayNetworkRoutes reports onComplete rather than onRefresh.
        hasDisplayedNetworkRoutes = false;
    }

    /**
     * Stops the vehicle fetch and cancels every request of the layers' managers.
     */
    public void cancelAllFetchCompletely() {
        // Stops the vehicle cycle first so no answer reschedules it, then cancels each manager's
        // requests and finally every request of the API client.
        stopAllFetchVehicleInterval();
        for (NodeManager nodeManager : nodeManagerMap.values()) {
            nodeManager.cancelAllFetch();
        }
        for (NetworkManager networkManager : networkManagerMap.values()) {
            networkManager.cancelAllFetch();
        }
        networkQuery.cancelAll();
    }
}
