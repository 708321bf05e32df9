package com.obvitix.transitia.model.object.node;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvitix.transitia.model.object.data.TDataManager;
import com.obvitix.transitia.model.object.error.APIError;
import com.obvitix.transitia.model.object.layer.Layer;
import com.obvitix.transitia.model.object.network.Network;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.map.MapController;
import app.map.marker.NodeMarker;
import app.map.marker.NodeMarkerManager;
import app.map.marker.VisibilityRules;

import app.network.TransitApiClient;

import geo.DistanceUtils;

import io.belbevia.viaauth.AuthCallback;

import org.xms.g.maps.model.CameraPosition;
import org.xms.g.maps.model.LatLng;
import org.xms.g.maps.model.LatLngBounds;

import app.callback.NodeSequenceCallback;
import app.callback.SystemCallback;

import logging.Logger;

public class NodeManager {
    private boolean isInitialLoaded = false;
    private int systemId;
    private int layerId;
    private Context mContext;
    private TransitApiClient networkQuery;
    public NodeMarkerManager markerNodeBundle;
    private boolean isNodeReady = false;

    public NodeManager(int systemId, Layer layer, Context context) {
        networkQuery = new TransitApiClient();
        this.systemId = systemId;
        this.layerId = layer.getId();
        mContext = context;
        markerNodeBundle = new NodeMarkerManager(context);
        markerNodeBundle.loadLayerIcons(layer);
    }

    /**
     * The lists are compared as sets, ignoring order, and only after the sizes match. Duplicates
     * are ignored, so [a, a, b] and [a, b, b] count as equal. The result depends on how Network
     * defines equals and hashCode.
     */
    private boolean isNetworkArrayEqual(List<Network> first, List<Network> second) {
        if (first.size() != second.size()) return false;
        Set<Network> setA = new HashSet<>(first);
        Set<Network> setB = new HashSet<>(second);
        return setA.equals(setB);
    }

    public void addNode(com.obvitix.transitia.model.object.system.System system, Layer layer, Node node) {
        TDataManager.getInstance().addNode(system, layer, node);
    }

    public void addNodeArray(com.obvitix.transitia.model.object.system.System system, Layer layer, Node[] nodes) {
        for (Node node: nodes) {
            addNode(system, layer, node);
        }
    }

    public void cancelAllFetch() {
        // Cancels every request made through this client, including pending network fetches, and
        // their listeners may then never be called.
        Logger.debug("Suspend Query Node %s.%s", systemId, layerId);
        networkQuery.cancelAll();
    }

    public NodeMarker createMarkerNodeIfNeeded(@Nullable Node node, @NonNull MapController map, boolean isForce) {
        if (node == null) return null;

        // When isForce is false an existing marker is returned unchanged. When it is true the old
        // marker is removed first, so the bundle never holds two markers for one id.
        if (markerNodeBundle.hasNode(node.getId())) {
            if (!isForce) {
                return markerNodeBundle.getMarkerById(node.getId());
            } else {
                // Remove node from bundle
                markerNodeBundle.removeMarker(node.getId());
            }
        }

        final CameraPosition cameraPosition = map.getCameraPosition();
        // Without a camera position, visibility is judged at zoom 15.
        final float currentZoomLevel = cameraPosition != null ? cameraPosition.getZoom() : 15f;
        boolean isNodeVisible = VisibilityRules.isNodeVisible(currentZoomLevel, node, markerNodeBundle);

        NodeMarker markerNode = markerNodeBundle.addMarker(node, map, isNodeVisible);

        return markerNode;
    }

    public void createNode(MapController map, @NonNull List<Node> nodes) {
        com.obvitix.transitia.model.object.system.System system = getSystem();
        Layer layer = getLayer();
        // If the system or layer is missing from TDataManager, nothing is stored or drawn and
        // isInitialLoaded stays false.
        if (system == null || layer == null) return;

        for (Node node : nodes) {
            // Update node data manager
            addNode(getSystem(), getLayer(), node);

            // Add to map
            createMarkerNodeIfNeeded(node, map, false);
        }

        // This flag is only ever set to true here and is never reset in this class.
        if (!isInitialLoaded) {
            isInitialLoaded = true;
        }
    }

    public NodeMarkerManager getMarkerNodeBundle() {
        return markerNodeBundle;
    }

    public Set<Integer> getExistedNodeIdArray() {
        return markerNodeBundle.getNodeIds();
    }

    @Nullable
    public Layer getLayer() {
        return TDataManager.getInstance().getLayer(systemId, layerId);
    }

    public void getNetworkFromNodeAndFetchIfNeed(int nodeId, NodeSequenceCallback listener) {
        final Node node = TDataManager.getInstance().getNode(systemId, layerId, nodeId);
        if (node == null) {
            listener.onComplete(null);
            return;
        }

        // Fetch the node's networks; the listener is called again only if they changed
        networkQuery.fetchNetworks(systemId, layerId, nodeId, new SystemCallback<List<Network>, APIError>() {
            @Override
            public void onComplete(@Nullable List<Network> networks) {
                // A null result is passed on as null, the same way as a missing node, and the
                // cached list is kept.
                if (networks == null) {
                    listener.onComplete(null);
                    return;
                }

                if (node.getNetworkList() != null) {
                    boolean isEqual = isNetworkArrayEqual(node.getNetworkList(), networks);
                    // An unchanged list returns without calling the listener, so a caller that got
                    // the cached list is not notified twice. With no cached list the comparison is
                    // skipped and the fetched list is always stored and delivered.
                    if (isEqual) return;
                }

                node.setNetworkList(networks);

                // The store and the marker bundle are updated before the listener runs, so the
                // listener sees data that is already saved.
                TDataManager.getInstance().addNode(systemId, layerId, node);
                markerNodeBundle.updateNode(node);

                // Return valid sequence with complete
                listener.onComplete(node.getNetworkList());
            }

            @Override
            public void onFailure(@Nullable APIError apiError) {
                listener.onFailure();
            }

            @Override
            public void onAuthorizationFailed(AuthCallback.AuthFailureReason reason) {
                listener.onFailure();
            }
        });

        // Return cached networks right away
        if (node.getNetworkList() == null ) return;
        // Runs right after the fetch is started, so a cached list reaches the listener first. A
        // later call from the fetch comes only if the fetched networks differ, so one request can
        // notify the listener twice. When there is no cached list, only the fetch result reaches
        // the listener.
        listener.onComplete(node.getNetworkList());
    }

    public com.obvitix.transitia.model.object.system.System getSystem() {
        return TDataManager.getInstance().getSystem(systemId);
    }

    public void onMapReady(MapController map) {
    }

    /**
     * Hides the markers but keeps them in the bundle, so getExistedNodeIdArray still reports their
     * ids.
     */
    public void removeAllMarkerFromMap() {
        markerNodeBundle.hideAll();
    }

    public void removeNode(com.obvitix.transitia.model.object.system.System system, Layer layer, Node node) {
        TDataManager.getInstance().removeNode(system, layer, node);
    }

    public void setAllMarkersShouldBeVisible(boolean shouldBeVisible) {
        for (NodeMarker node : markerNodeBundle.getStore().getAll()) node.setVisible(shouldBeVisible);
    }

    public void setMarkerNodeBundle(NodeMarkerManager markerNodeBundle) {
        this.markerNodeBundle = markerNodeBundle;
    }

    public void setMarkersShouldBeVisible(List<Node> nodes, boolean shouldBeVisible) {
        for (Node node : nodes) {
            final NodeMarker nodeMarker = markerNodeBundle.getMarkerById(node.getId());
            if (nodeMarker != null) nodeMarker.setVisible(shouldBeVisible);
        }
    }

    /**
     * Copies only the favorite fields onto the stored node and writes it back to the store, then
     * refreshes the icon even when no marker exists for the id.
     */
    public void setNodeMarkerProperIcon(@NonNull Node updatedNode) {
        final NodeMarker existedNodeMarker = markerNodeBundle.getStore().getById(updatedNode.getId());
        if (existedNodeMarker != null) {
            final Node existedNode = existedNodeMarker.getNode();
            existedNode.setIxvoToType(updatedNode.getIxvoToType());
            existedNode.setFavoriteNodeUuid(updatedNode.getFavoriteNodeUuid());

            // Commit Store
            markerNodeBundle.getStore().add(existedNodeMarker);
        }

        markerNodeBundle.refreshIcon(updatedNode.getId());
    }


    /**
     * Shows or hides the markers associated with nodes on the map based on the given zoom level.
     * This function iterates through the markers in the `markerNodeBundle` and sets their visibility
     * based on whether their associated node's active ID is present in the `activeNodesId` set,
     * or if the given zoom level is within the visible range of the node.
     *
     * @param currentZoomLevel The current zoom level of the map. This is used to determine whether
     *                         the marker for a node should be visible based on its minimum and
     *                         maximum visible zoom levels.
     * @return Returns true if at least one non-active marker is visible at the given zoom level,
     *         otherwise returns false.
     */
    public boolean showHideMarker(Float currentZoomLevel) {
        boolean hasAnyActive = false;
        // Get the set of active node IDs
        Set<Integer> activeNodesId = markerNodeBundle.getActiveIds();
        // Active ids are always shown, whatever the zoom. A non-active marker is shown only when
        // zoom lies in [min, max], both ends included. For example, with a range of 14 to 18, zoom
        // 18 shows it and 18.5 hides it.
        for (NodeMarker nodeMarker : markerNodeBundle.getStore().getAll()) {
            final int id = nodeMarker.getNode().getId();
            if (activeNodesId.contains(id)) {
                // Set the marker to be visible if its node ID is in the active set
                nodeMarker.getMarker().setVisible(true);
            } else {
                // Get the marker's associated node and its visible zoom range
                Node existingNode = nodeMarker.getNode();
                float minVisibleZoom = existingNode.getSlnd().getMinVisibleNodeZoomLevel();
                float maxVisibleZoom = existingNode.getSlnd().getMaxVisibleNodeZoomLevel();

                // Set the marker visibility based on the current zoom level
                boolean isVisible = currentZoomLevel >= minVisibleZoom && currentZoomLevel <= maxVisibleZoom;
                nodeMarker.getMarker().setVisible(isVisible);
                if (isVisible) {
                    // Despite its name, hasAnyActive counts only non-active markers that are
                    // visible by zoom. Active markers never set it.
                    hasAnyActive = true;
                }
            }
        }

        return hasAnyActive;
    }

    /**
     * Shows markers on the map based on the distance from the camera's target.
     * Markers that are neither part of the active node IDs nor within the given
     * distance from the camera target are hidden; the others are shown if their
     * own visibility flag allows it.
     *
     * @param map                The map controller used to interact with the map.
     * @param cameraPosition     The current position of the camera on the map.
     * @param distanceFromTarget The distance from the camera target within which markers will be shown.
     */
    public void showMarker(MapController map, CameraPosition cameraPosition, Float distanceFromTarget) {
        // If the distance from the target is smaller than 0, show markers by their own visibility flag
        if (distanceFromTarget < 0) {
            showMarker(map);
            return;
        }

        // Get the set of active node IDs (nodes that should always be shown)
        Set<Integer> activeNodesId = markerNodeBundle.getActiveIds();

        // Iterate through all markers and set their visibility based on the distance
        // from the target or if the node ID is in the active set
        for (Map.Entry<Integer, NodeMarker> entry : markerNodeBundle.getStore().entries()) {
            Integer nodeId = entry.getKey();
            NodeMarker nodeMarker = entry.getValue();
            final Node node = nodeMarker.getNode();

            // Check if the node is within the given distance from the target
            boolean isWithinDistance = DistanceUtils.distance(cameraPosition.getTarget(), node.getLatLng()) <= distanceFromTarget;
            // Check if the node is in the active set
            boolean isActive = activeNodesId.contains(nodeId);

            // Make the marker visible if it is within distance or is active
            if (isActive || isWithinDistance) {
                // Show the marker if it isn't currently visible
                if (!nodeMarker.getMarker().isVisible() && nodeMarker.isVisible()) {
                    nodeMarker.getMarker().setVisible(true);
                }
            } else {
                // Hide the marker if it is not within distance and not active
                nodeMarker.getMarker().setVisible(false);
            }
        }
    }

    public void setNodeMarkerProperIcon(boolean isHidden) {
        Set<Integer> activeIds = markerNodeBundle.getActiveIds();
        for (NodeMarker nodeMarker : markerNodeBundle.getStore().getAll()) {
            if (activeIds.contains(nodeMarker.getNode().getId())) {
                // The focus icon for an active node takes precedence over the hidden or main
                // choice.
                nodeMarker.getMarker().setIcon(nodeMarker.getFocusIcon());
            } else {
                nodeMarker.getMarker().setIcon(isHidden ? nodeMarker.getSubIcon() : nodeMarker.getMainIcon());
            }
        }
    }


    public void showMarker(MapController map) {
        for (NodeMarker nodeMarker : markerNodeBundle.getStore().getAll()) {
            if (nodeMarker.isVisible()) {
                nodeMarker.getMarker().setVisible(true);
            } else {
                nodeMarker.getMarker().setVisible(false);
            }
        }
    }

    /**
     * Checks the map position of every stored marker, whether or not it is shown, and skips
     * markers with no position. The radius limit is inclusive.
     */
    public boolean hasNodeInArea(@NonNull LatLng center, double radius) {
        for (NodeMarker nodeMarker : markerNodeBundle.getStore().getAll()) {
            LatLng nodeLatLng = nodeMarker.getMarker().getPosition();
            if (nodeLatLng != null && DistanceUtils.distance(center, nodeLatLng) <= radius) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts stored markers whose position lies inside the bounds, including hidden ones. Markers
     * without a position are not counted.
     */
    public int getTotalVisibleMarkersOnMap(@NonNull LatLngBounds bounds) {
        int count = 0;
        for (NodeMarker nodeMarker : markerNodeBundle.getStore().getAll()) {
            LatLng markerLatLng = nodeMarker.getMarker().getPosition();
            if (markerLatLng != null && bounds.contains(markerLatLng)) {
                count++;
            }
        }

        return count;
    }

    /**
     * True only if an active node's marker lies inside the bounds. Its visibility on the map is
     * not checked.
     */
    public boolean isSelectedNodeVisibleInMapBound(@NonNull LatLngBounds bounds) {
        Set<Integer> activeIds = markerNodeBundle.getActiveIds();
        for (NodeMarker nodeMarker : markerNodeBundle.getStore().getAll()) {
            Node node = nodeMarker.getNode();
            LatLng markerLatLng = nodeMarker.getMarker().getPosition();

            if (markerLatLng != null && activeIds.contains(node.getId()) && bounds.contains(markerLatLng)) {
                // A node from activeIds is visible
                return true;
            }
        }

        return false;
    }
}
