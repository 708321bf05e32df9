/*
 * Gives the whole process one shared TransportationData store of systems, layers, networks and
 * nodes. getInstance creates the shared manager on first use, and instantiate replaces it with a
 * new, empty one. The instance methods pass straight through to the store, and the contain* checks
 * just test whether the matching getter returns non-null. The subscribed-system map is static and
 * kept outside the store, so instantiate leaves it unchanged.
 */
package com.obvitix.transitia.model.object.data;

import com.obvitix.transitia.model.object.layer.Layer;
import com.obvitix.transitia.model.object.network.Network;
import com.obvitix.transitia.model.object.node.Node;
import com.obvitix.transitia.model.object.system.System;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.annimon.stream.Stream;

public class TDataManager {
    private static TDataManager sharedData;

    /**
     * Keyed by System.getId(); replaced as a whole by setSubscribedSystem and never cleared by
     * instantiate.
     */
    private static Map<Integer, System> subscribedSystem = new HashMap<>();

    /**
     * Each manager owns its own store, so one built with the public constructor shares nothing
     * with the instance from getInstance.
     */
    private TransportationData data;

    public TDataManager() {
        this.data = new TransportationData();
    }

    /**
     * Creates the shared manager on first call, and later calls return that same object until
     * instantiate replaces it.
     */
    public static TDataManager getInstance() {
        if(sharedData == null)
            sharedData = new TDataManager();
        return sharedData;
    }

    public void addLayer(System system, Layer layer) { this.data.addLayer(system, layer); }

    public void addLayer(int systemId, Layer layer) { this.data.addLayer(systemId, layer); }

    public void addLayerArray(System system, List<Layer> layers) {
        this.data.addLayerList(system, layers);
    }

    public void addLayerArray(int systemId, List<Layer> layers) {
        this.data.addLayerList(systemId, layers);
    }

    public void addNetwork(int systemId, int layerId, Network network) {
        this.data.addNetwork(systemId, layerId, network);
    }

    public void addNode(System system, Layer layer, Node node) { this.data.addNode(system, layer, node); }

    public void addNode(int systemId, int layerId, Node node) { this.data.addNode(systemId, layerId, node); }

    /**
     * Add system to transportation data
     * @param system system to add
     * */
    public void addSystem(System system) { this.data.addSystem(system); }

    /**
     * Check whether a layer with layerId belong to a system with systemId
     * @param systemId system id
     * @param layerId layer id
     * @return True if a layer with layerId belong to a system with systemId
     * */
    public boolean containLayer(int systemId, int layerId) {
        return this.data.getLayer(systemId, layerId) != null;
    }

    public boolean containNetwork(int systemId, int layerId, int networkId) { return this.data.getNetwork(systemId, layerId, networkId) != null; }

    /**
     * Goes through this class's getNode, which makes the same store lookup as getNode.
     */
    public boolean containNode(int systemId, int layerId, int nodeId) { return this.getNode(systemId, layerId, nodeId) != null; }

    public int getDefaultSystemId() {
        return this.data.getDefaultSystemId();
    }

    public Layer getLayer(int systemId, int layerId) { return this.data.getLayer(systemId, layerId); }

    public Network getNetwork(int systemId, int layerId, int networkId) { return this.data.getNetwork(systemId, layerId, networkId); }

    public Node getNode(int systemId, int layerId, int nodeId) { return this.data.getNode(systemId, layerId, nodeId); }

    public System getSystem(int systemId) { return this.data.getSystem(systemId); }

    /**
     * Code still holding the previous manager keeps its old store, while later getInstance calls
     * see the new empty one.
     */
    public static void instantiate() {
        sharedData = null;
        sharedData = new TDataManager();
    }

    /**
     * Returns the live map itself, so changes made by the caller stay until the next
     * setSubscribedSystem.
     */
    public static Map<Integer, System> getSubscribedSystem() {
        return subscribedSystem;
    }

    /**
     * A new map is built each time; if two systems share an id, the later one in the list replaces
     * the earlier.
     */
    public static void setSubscribedSystem(List<System> systems) {
        subscribedSystem = new HashMap<>();
        Stream.of(systems).forEach(s -> subscribedSystem.put(s.getId(), s));
    }

    /**
     * Zero or negative counts as "no default". For example, a stored id of 0 returns false and 3
     * returns true.
     */
    public boolean hasDefaultSystemId() {
        return this.getDefaultSystemId() > 0;
    }

    public void removeLayer(System system, Layer layer) { this.data.removeLayer(system, layer); }

    public void removeLayer(int systemId, int layerId) { this.data.removeLayer(systemId, layerId); }

    public void removeNetwork(int systemId, int layerId, int networkId) { this.data.removeNetwork(systemId, layerId, networkId); }

    public void removeNetwork(System system, Layer layer, Network network) { this.data.removeNetwork(system, layer, network); }

    public void removeNode(System system, Layer layer, Node node) { this.data.removeNode(system, layer, node); }

    public void removeNode(int systemId, int layerId, int nodeId) { this.data.removeNode(systemId, layerId, nodeId); }

    /**
     * Remove system with systemId from transportation data
     * @param systemId id of system to remove
     * */
    public void removeSystem(int systemId) { this.data.removeSystem(systemId); }

    public void setDefaultSystemId(int defaultSystemId) {
        this.data.setDefaultSystemId(defaultSystemId);
    }
}
