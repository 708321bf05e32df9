package com.obvitix.transitia.model.object;

import androidx.annotation.NonNull;

import com.google.gson.annotations.JsonAdapter;
import com.obvitix.transitia.model.object.data.TDataManager;
import com.obvitix.transitia.model.object.layer.Layer;
import com.obvitix.transitia.model.object.network.Network;

import co.belbevia.viaadsdigital.data.request.NetworkRequest;

/**
 * Identifies one network (route) by its system, layer and network ids. In JSON it is the array
 * [systemId, layerId, networkId].
 */
@JsonAdapter(SystemLayerNetworkIdJsonTypeAdapter.class)
public final class SystemLayerNetworkId {
    private final int systemId;
    private final int layerId;
    private final int networkId;

    public SystemLayerNetworkId(int systemId, int layerId, int networkId) {
        this.systemId = systemId;
        this.layerId = layerId;
        this.networkId = networkId;
    }

    public SystemLayerNetworkId(@NonNull Network network) {
        this(network.getSystemId(), network.getLayerId(), network.getId());
    }

    public int getSystemId() { return systemId; }

    public int getLayerId() { return layerId; }

    public int getNetworkId() { return networkId; }

    /** The loaded layer of this id, or null while it is not loaded. */
    public Layer getLayer() { return TDataManager.getInstance().getLayer(systemId, layerId); }

    /** The loaded network of this id, or null while it is not loaded. */
    public Network getNetwork() { return TDataManager.getInstance().getNetwork(systemId, layerId, networkId); }

    public NetworkRequest toNetworkRequest() { return new NetworkRequest(systemId, layerId, networkId); }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SystemLayerNetworkId)) return false;
        SystemLayerNetworkId other = (SystemLayerNetworkId) o;
        return systemId == other.systemId && layerId == other.layerId && networkId == other.networkId;
    }

    @Override
    public int hashCode() { return (systemId * 31 + layerId) * 31 + networkId; }

    @NonNull
    @Override
    public String toString() { return "SystemLayerNetworkId(" + systemId + "," + layerId + "," + networkId + ")"; }
}
