/*
 * A two-level tree: systems are keyed by id here, and each system's layer map and each layer's
 * node and network maps hold the rest. Each add, get or remove first walks down by id through
 * getSystem and getLayer. The overloads that take objects only pull out the ids and call the int
 * versions. The methods are package-private, so only code in this package can change the data.
 */
package com.obvitix.transitia.model.object.data;

import com.obvitix.transitia.model.object.layer.Layer;
import com.obvitix.transitia.model.object.network.Network;
import com.obvitix.transitia.model.object.node.Node;
import com.obvitix.transitia.model.object.system.System;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The loaded systems, each holding its layers (System.layerMap), each layer its nodes and
 * networks (Layer.nodeMap, Layer.networkMap). Adding to a system or layer that is not loaded does
 * nothing; a lookup of anything not loaded gives null.
 */
class TransportationData {
    /**
     * The only map held directly; layers, nodes and networks live inside the System and Layer
     * objects stored here.
     */
    private final Map<Integer, System> systemMap = new HashMap<>();
    /**
     * Stays -1 until setDefaultSystemId is called.
     */
    private int defaultSystemId = -1;

    /**
     * A second system with the same id replaces the first, and the first system's layers go with
     * it.
     */
    void addSystem(System system) { systemMap.put(system.getId(), system); }

    System getSystem(int systemId) { return systemMap.get(systemId); }

    /**
     * Removing a system also drops every layer, node and network held inside it.
     */
    void removeSystem(int systemId) { systemMap.remove(systemId); }

    void addLayer(System system, Layer layer) { addLayer(system.getId(), layer); }

    /**
     * addLayer(5, layer) when system 5 is not loaded does nothing and reports nothing. A layer
     * with an existing id replaces the old one.
     */
    void addLayer(int systemId, Layer layer) {
        System system = getSystem(systemId);
        if (system != null) system.getLayerMap().put(layer.getId(), layer);
    }

    void addLayerList(System system, List<Layer> layers) { addLayerList(system.getId(), layers); }

    /**
     * Layers are added in list order, so of two with the same id the later one stays.
     */
    void addLayerList(int systemId, List<Layer> layers) {
        for (Layer layer : layers) addLayer(systemId, layer);
    }

    /**
     * Null when either the system or the layer is not loaded.
     */
    Layer getLayer(int systemId, int layerId) {
        System system = getSystem(systemId);
        return system == null ? null : system.getLayerMap().get(layerId);
    }

    void removeLayer(System system, Layer layer) { removeLayer(system.getId(), layer.getId()); }

    void removeLayer(int systemId, int layerId) {
        System system = getSystem(systemId);
        if (system != null) system.getLayerMap().remove(layerId);
    }

    /**
     * Needs both the system and the layer loaded; otherwise the network is dropped silently.
     */
    void addNetwork(int systemId, int layerId, Network network) {
        Layer layer = getLayer(systemId, layerId);
        if (layer != null) layer.getNetworkMap().put(network.getId(), network);
    }

    /**
     * Null at the first missing level: system, layer or network.
     */
    Network getNetwork(int systemId, int layerId, int networkId) {
        Layer layer = getLayer(systemId, layerId);
        return layer == null ? null : layer.getNetworkMap().get(networkId);
    }

    void removeNetwork(System system, Layer layer, Network network) {
        removeNetwork(system.getId(), layer.getId(), network.getId());
    }

    /**
     * Removing from a layer that is not loaded does nothing.
     */
    void removeNetwork(int systemId, int layerId, int networkId) {
        Layer layer = getLayer(systemId, layerId);
        if (layer != null) layer.getNetworkMap().remove(networkId);
    }

    void addNode(System system, Layer layer, Node node) { addNode(system.getId(), layer.getId(), node); }

    /**
     * Like addNetwork, this needs the layer loaded; a node with an existing id replaces the old
     * one.
     */
    void addNode(int systemId, int layerId, Node node) {
        Layer layer = getLayer(systemId, layerId);
        if (layer != null) layer.getNodeMap().put(node.getId(), node);
    }

    /**
     * Null when the system, the layer or the node is not loaded.
     */
    Node getNode(int systemId, int layerId, int nodeId) {
        Layer layer = getLayer(systemId, layerId);
        return layer == null ? null : layer.getNodeMap().get(nodeId);
    }

    void removeNode(System system, Layer layer, Node node) { removeNode(system.getId(), layer.getId(), node.getId()); }

    /**
     * A missing layer or node makes this a no-op.
     */
    void removeNode(int systemId, int layerId, int nodeId) {
        Layer layer = getLayer(systemId, layerId);
        if (layer != null) layer.getNodeMap().remove(nodeId);
    }

    int getDefaultSystemId() { return defaultSystemId; }

    void setDefaultSystemId(int defaultSystemId) { this.defaultSystemId = defaultSystemId; }
}
