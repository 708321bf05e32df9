/*
 * Fetches transit directions between two nodes for each mode in keys, then loads the networks and
 * nodes the result refers to into TDataManager before reporting. A result goes from
 * searchDirection through fetchNetworks, which works per system and layer with each network
 * fetched one by one, then through fetchNodes, which sends one request per system. Only after that
 * does the caller's callback run. fetchGeneration tags each fetchAllResult run so that callbacks
 * from a replaced run are dropped. isfetchingAllResult and the latest source and target stop a
 * second request for the same pair while one is running. Failed fetches whose status maps to an
 * ErrorTimeouts delay are retried after that delay.
 */
package com.obvitix.transitia.model.object.direction;

import androidx.annotation.NonNull;

import app.network.TransitApiClient;
import app.network.error.ErrorTimeouts;
import app.network.error.NetworkErrorStatus;

import com.obvitix.transitia.model.object.SystemLayerNodeId;
import com.obvitix.transitia.model.object.data.TDataManager;
import com.obvitix.transitia.model.object.network.Network;
import com.obvitix.transitia.model.object.node.Node;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import app.mainthread.ThreadHelper;

import app.callback.AllResultListener;
import app.callback.CompleteCallback;
import app.callback.NetworkCallback;
import app.callback.NodeSequenceCallback;
import app.callback.NodeSequenceListener;

public class DirectionManager {

    /**
     * Told about each stored mode result through updateData, which checks for null; clearData
     * calls it without that check.
     */
    public DirectionManagerListener dmListener;
    private TransitApiClient directionNetworkQuery;
    private TransitApiClient networkQuery;
    /**
     * True from the start of a fetchAllResult run until every mode has either completed or failed.
     */
    private boolean isfetchingAllResult;
    private SystemLayerNodeId latestSourceSLNd;
    private SystemLayerNodeId latestTargetSLNd;
    /**
     * Raised once per new fetchAllResult run, and compared in callbacks to tell current results
     * from stale ones.
     */
    private int fetchGeneration;

    /**
     * Holds one result per mode. It starts with null entries for both default modes, and each
     * entry is filled as that mode completes.
     */
    private Map<Direction.Mode, DirectionRouteResult> data;
    /**
     * The list of modes requested by fetchAllResult, in this order.
     */
    private List<Direction.Mode> keys;

    public DirectionManager() {

        data = new HashMap<>();
        keys = new ArrayList<>(Arrays.asList(Direction.Mode.FASTEST_ANY, Direction.Mode.FASTEST_AIRCON));

        directionNetworkQuery = new TransitApiClient();
        networkQuery = new TransitApiClient();
        isfetchingAllResult = false;

        data.put(Direction.Mode.FASTEST_ANY, null);
        data.put(Direction.Mode.FASTEST_AIRCON, null);
    }

    private void clearData() {
        // Replaces the map with an empty one, so even the two default modes lose their entries.
        data = new HashMap<>();
        dmListener.onDataCleared();
    }

    private void updateData(Direction.Mode mode, DirectionRouteResult r) {
        data.put(mode, r);
        if (dmListener != null) {
            dmListener.onDataUpdated(mode, r);
        }
    }

    /**
     * Returns the live map, which updateData keeps writing into.
     */
    public Map<Direction.Mode, DirectionRouteResult> getData() {
        return data;
    }

    public void setData(Map<Direction.Mode, DirectionRouteResult> data) {
        this.data = data;
    }

    public List<Direction.Mode> getKeys() {
        return keys;
    }

    private void setKeys(List<Direction.Mode> keys) {
        this.keys = keys;
    }

    /**
     * @see #fetchAllResult(SystemLayerNodeId, SystemLayerNodeId, int, AllResultListener)
     * */
    public void fetchAllResult(SystemLayerNodeId source, SystemLayerNodeId target, AllResultListener listener) {
        fetchAllResult(source, target, 5, listener);
    }

    /**
     * Fetch all result include transit type of FASTEST_ANY, FASTEST_AIRCON
     * @param source source SystemLayerNodeId
     * @param target target SystemLayerNodeId
     * @param maxResult how many direction should the result contain
     * @param listener result listener
     * */
    public void fetchAllResult(SystemLayerNodeId source, SystemLayerNodeId target, int maxResult, AllResultListener listener) {

        // A run starts when none is active or when either endpoint differs. A repeat call for the
        // same pair during a run is ignored, and its listener is never called. Because the flag is
        // tested first, the null endpoints before the first run are never compared.
        if (!isfetchingAllResult || !getLatestSourceSLNd().equals(source) || !getLatestTargetSLNd().equals(target)) {
            // Drops pending direction searches from an earlier pair; network and node fetches on
            // networkQuery keep running.
            directionNetworkQuery.cancelAll();
            setLatestSourceSLNd(source);
            setLatestTargetSLNd(target);
            isfetchingAllResult = true;
            // Example: the first run gets generation 1. If a new pair starts run 2, late run-1
            // callbacks see 1 != 2 and return without touching data or the listener.
            final int generation = ++fetchGeneration;
            AtomicInteger completedCount = new AtomicInteger(0);
            // Fixed at the mode count when the run starts, so it is unaffected by later changes to
            // keys.
            AtomicInteger totalCount = new AtomicInteger(keys.size());
            for (Direction.Mode mode: keys) {
                // Fetching direction using specific mode
                fetchDirection(mode, source, target, maxResult, new NodeSequenceCallback<DirectionRouteResult>() {
                    @Override
                    public void onComplete(DirectionRouteResult directionRouteResult) {
                        if (generation != fetchGeneration) return;
                        updateData(mode, directionRouteResult);
                        listener.onResult(mode, directionRouteResult);
                        completedCount.addAndGet(1);
                        // Success and failure both count, so the flag clears once every mode has
                        // answered and the same pair can be fetched again.
                        if (completedCount.get() >= totalCount.get()) {
                            isfetchingAllResult = false;
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (generation != fetchGeneration) return;
                        listener.onFailure(mode);
                        completedCount.addAndGet(1);
                        if (completedCount.get() >= totalCount.get()) {
                            isfetchingAllResult = false;
                        }
                    }
                });
            }
        }
    }

    /**
     * @see #fetchDirection(Direction.Mode, SystemLayerNodeId, SystemLayerNodeId, int, NodeSequenceCallback)
     * */
    public void fetchDirection(Direction.Mode mode, SystemLayerNodeId source, SystemLayerNodeId target, NodeSequenceCallback listener) {
        fetchDirection(mode, source, target, 5, listener);
    }

    public void fetchDirection(Direction.Mode mode, SystemLayerNodeId source, SystemLayerNodeId target, int maxResult, NodeSequenceCallback listener) {
        // Only FASTEST_AIRCON asks for air-conditioned transit; every other mode sends false.
        boolean aircon = false;
        switch (mode) {
            case FASTEST_AIRCON:
                aircon = true;
                break;
        }

        switch (mode) {
            case FASTEST_AIRCON:
            case FASTEST_ANY:
                directionNetworkQuery.searchDirection(source, target, aircon, maxResult, new NodeSequenceCallback<DirectionRouteResult>() {
                    @Override
                    public void onComplete(DirectionRouteResult response) {
                        // A null response is reported to the caller as a failure.
                        if (response != null) {
                            // Networks are loaded before nodes, and the caller hears about the
                            // result only after both are cached.
                            fetchNetworks(response, new CompleteCallback() {
                                @Override
                                public void onComplete() {
                                    fetchNodes(response, new CompleteCallback() {
                                        @Override
                                        public void onComplete() {
                                            listener.onComplete(response);
                                        }
                                    });
                                }
                            });
                        } else {
                            listener.onFailure();
                        }
                    }

                    @Override
                    public void onFailure() {
                        listener.onFailure();
                    }
                });
                break;
            default:
                // Other modes get the raw search result passed straight to the listener, without
                // loading networks or nodes.
                directionNetworkQuery.searchDirection(source, target, aircon, maxResult, listener);
                break;
        }
    }

    /**
     * Collects the networks that came back non-null and calls the listener once, after every id
     * has answered, with the networks in arrival order.
     */
    private void fetchNetworks(int systemId, int layerId, List<Integer> networkIds, NodeSequenceListener listener) {
        AtomicInteger completeCount = new AtomicInteger(0);
        AtomicInteger allCount = new AtomicInteger(networkIds.size());
        List<Network> networks = new ArrayList<>();

        // Each fetchNetwork call answers at most once per id, with either a network or null,
        // because retries reuse the same listener.
        for (Integer networkId: networkIds) {
            fetchNetwork(systemId, layerId, networkId, new NodeSequenceListener<Network>() {
                @Override
                public void onComplete(Network network) {
                    completeCount.addAndGet(1);
                    if (network != null) {
                        networks.add(network);
                    }

                    if (completeCount.get() >= allCount.get()) {
                        listener.onComplete(networks);
                    }
                }
            });
        }
    }

    /**
     * Fetch networks information in last search direction request
     * @param response direction response
     * @param callback result listener
     * */
    private void fetchNetworks(DirectionRouteResult response, CompleteCallback callback) {
        // Structured as system id, then layer id, then the set of network ids not yet loaded.
        Map<Integer, Map<Integer, Set<Integer>>> unloadedSlnts = response.getUnloadedSlnts();
        AtomicInteger completeCount = new AtomicInteger(0);
        AtomicInteger allCount = new AtomicInteger(0);
        // Find how many layers have networks marked for fetching
        for (Map.Entry<Integer, Map<Integer, Set<Integer>>> systemEntry : unloadedSlnts.entrySet()) {
            // One batch per layer, so this counts layers. Example: system 1 with layers 2 and 3
            // plus system 4 with layer 2 gives 3.
            allCount.addAndGet(systemEntry.getValue().size());
        }

        if (allCount.get() == 0) {
            callback.onComplete();
        }

        for (Map.Entry<Integer, Map<Integer, Set<Integer>>> systemEntry : unloadedSlnts.entrySet()) {
            final int systemId = systemEntry.getKey();

            for (Map.Entry<Integer, Set<Integer>> layerEntry : systemEntry.getValue().entrySet()) {
                final int layerId = layerEntry.getKey();
                Set<Integer> networkIds = layerEntry.getValue();

                // The set is copied into a list so that fetchNetworks can iterate over it by id.
                fetchNetworks(systemId, layerId, new ArrayList<>(networkIds), new NodeSequenceListener<List<Network>>() {
                    @Override
                    public void onComplete(List<Network> networks) {
                        completeCount.addAndGet(1);

                        if (networks != null) {
                            for (Network network: networks) {
                                TDataManager.getInstance().addNetwork(systemId, layerId, network);
                            }
                        }

                        // Fires once, when the last layer batch reports back.
                        if (completeCount.get() >= allCount.get()) {
                            callback.onComplete();
                        }
                    }
                });
            }
        }
    }

    /**
     * Caches each network as it arrives. On failure it retries after the status-specific timeout.
     * If there is no timeout, the listener is called with null.
     */
    private void fetchNetwork(int systemId, int layerId, int networkId, NodeSequenceListener listener) {
        networkQuery.fetchNetwork(systemId, layerId, networkId, new NetworkCallback<Network, NetworkErrorStatus>() {
            @Override
            public void onComplete(Network network) {
                // A network is cached as soon as it arrives, before the listener runs.
                if (network != null) {
                    TDataManager.getInstance().addNetwork(systemId, layerId, network);
                }
                listener.onComplete(network);
            }

            @Override
            public void onFailure(@NonNull NetworkErrorStatus status) {
                // A null timeout means this status is not retried, and the listener gets null.
                Long timeout = ErrorTimeouts.Companion.getTimeoutMillis(status);
                if (timeout != null) {
                    ThreadHelper.INSTANCE
                            .runDelayed(timeout, () -> {
                                // Retries go on with no limit as long as each failure maps to a
                                // timeout.
                                fetchNetwork(systemId, layerId, networkId, listener);
                            });
                } else {
                    listener.onComplete(null);
                }
            }
        });
    }

    /**
     * Fetch nodes information in last search direction request
     * @param response direction response
     * @param callback result listener
     * */
    private void fetchNodes(DirectionRouteResult response, CompleteCallback callback) {
        // Structured as system id, then layer id, then the set of node ids not yet loaded.
        Map<Integer, Map<Integer, Set<Integer>>> unloadedSlnds = response.getUnloadedSlnds();
        AtomicInteger completeCount = new AtomicInteger(0);
        AtomicInteger allCount = new AtomicInteger(0);

        // Count systems with nodes marked for fetching
        for (Map.Entry<Integer, Map<Integer, Set<Integer>>> systemEntry : unloadedSlnds.entrySet()) {
            allCount.addAndGet(1);
        }

        if (allCount.get() == 0) {
            callback.onComplete();
        }

        for (Map.Entry<Integer, Map<Integer, Set<Integer>>> systemEntry: unloadedSlnds.entrySet()) {
            int systemId = systemEntry.getKey();
            // Gathers every layer of one system into a single map, so that each system needs only
            // one request.
            Map<Integer, Set<Integer>> nodeIds = new HashMap<>();
            for (Map.Entry<Integer, Set<Integer>> layerEntry : systemEntry.getValue().entrySet()) {
                final int layerId = layerEntry.getKey();
                Set<Integer> nodeIdsInLayer = layerEntry.getValue();
                nodeIds.put(layerId, nodeIdsInLayer);
            }

            fetchNodes(systemId, nodeIds, new NodeSequenceCallback<Map<Integer, List<Node>>>() {
                @Override
                public void onComplete(Map<Integer, List<Node>> layerNodesMap) {
                    // Failures also count as done, so a failed node load still lets the direction
                    // result reach the caller.
                    completeCount.addAndGet(1);
                    if (completeCount.get() >= allCount.get()) {
                        callback.onComplete();
                    }
                }

                @Override
                public void onFailure() {
                    completeCount.addAndGet(1);
                    if (completeCount.get() >= allCount.get()) {
                        callback.onComplete();
                    }
                }
            });
        }
    }

    /**
     * Caches every returned node under its own system and layer, but groups only the nodes of the
     * requested system by layer for the callback.
     */
    private void fetchNodes(int systemId, Map<Integer, Set<Integer>> systemNodeIdMap, @NonNull NodeSequenceCallback callback) {
        networkQuery.fetchIncludedNodes(systemId, systemNodeIdMap, new NetworkCallback<List<Node>, NetworkErrorStatus>() {
            @Override
            public void onComplete(List<Node> netRes) {
                if (netRes == null) {
                    // A null response is passed on as a null map, not as a failure.
                    if (callback != null) callback.onComplete(null);
                } else {
                    Map<Integer, List<Node>> layerNodeMap = new HashMap<>();
                    for (Node node : netRes) {
                        TDataManager.getInstance().addNode(node.getSystemId(), node.getLayerId(), node);

                        if (systemId == node.getSystemId()) {
                            if (!layerNodeMap.containsKey(node.getLayerId())) {
                                layerNodeMap.put(node.getLayerId(), new ArrayList<>());
                            }
                            layerNodeMap.get(node.getLayerId()).add(node);
                        }
                    }

                    callback.onComplete(layerNodeMap);
                }
            }

            @Override
            public void onFailure(@NonNull NetworkErrorStatus error) {
                // As with networks, a status with a timeout is retried after that delay; any other
                // status ends in onFailure.
                Long timeout = ErrorTimeouts.Companion.getTimeoutMillis(error);
                if (timeout != null) {
                    ThreadHelper.INSTANCE.runDelayed(timeout, () -> {
                                    fetchNodes(systemId, systemNodeIdMap, callback);
                                }
                            );
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    private SystemLayerNodeId getLatestSourceSLNd() {
        return latestSourceSLNd;
    }

    private void setLatestSourceSLNd(SystemLayerNodeId latestSourceSLNd) {
        this.latestSourceSLNd = latestSourceSLNd;
    }

    private SystemLayerNodeId getLatestTargetSLNd() {
        return latestTargetSLNd;
    }

    private void setLatestTargetSLNd(SystemLayerNodeId latestTargetSLNd) {
        this.latestTargetSLNd = latestTargetSLNd;
    }

    /**
     * Cancels pending requests on both clients: direction searches and network or node fetches.
     */
    private void suspend() {
        directionNetworkQuery.cancelAll();
        networkQuery.cancelAll();
    }
}
