/*
 * Keeps the vehicle markers for one network, named by system, layer and network ids, in a
 * VehicleMarkerManager made per instance. The network is looked up in TDataManager when the object
 * is built, to apply its icons, and again on each update, to pass its name to the marker sync.
 */
package com.obvitix.transitia.model.object.vehicle;

import android.content.Context;

import androidx.annotation.Nullable;

import com.obvitix.transitia.model.object.data.TDataManager;
import com.obvitix.transitia.model.object.network.Network;

import app.map.MapController;
import app.map.marker.VehicleMarkerManager;

import java.util.Map;
import java.util.Set;

public class VehicleManager {
    int systemId;
    int layerId;
    int networkId;

    VehicleMarkerManager markerVehicleBundle;

    /**
     * If the network is not loaded yet, its icons are not applied, and nothing in this class
     * applies them later.
     */
    public VehicleManager(int systemId, int layerId, int networkId, Context context) {
        this.systemId = systemId;
        this.layerId = layerId;
        this.networkId = networkId;

        markerVehicleBundle = new VehicleMarkerManager(context);

        Network network = getNetwork();
        if (network != null) {
            markerVehicleBundle.applyNetworkIcons(network);
        }
    }

    @Nullable
    private Network getNetwork() {
        // Looked up fresh on every call, so a network loaded after construction is seen by
        // updateVehicles.
        return TDataManager.getInstance().getNetwork(systemId, layerId, networkId);
    }

    public void clearVehicleData() {
        markerVehicleBundle.removeAll();
    }

    public void setVehiclesVisibility(boolean visible) {
        markerVehicleBundle.setAllVisibility(visible);
    }


    public void updateVehicles(Vehicle[] apiVehicles, MapController mapController, @Nullable Map<Integer, Set<Integer>> waitingVehicleIds) {
        Network network = getNetwork();
        // A missing network gives an empty name rather than null, so the sync still runs.
        String networkName = network != null ? network.getName() : "";

        markerVehicleBundle.syncVehiclesSimple(apiVehicles, networkName, mapController,true, waitingVehicleIds);
    }

    public void updateVehicles(Vehicle[] apiVehicles, MapController mapController) {
        // Passing null means no waiting-vehicle ids are given to the sync.
        updateVehicles(apiVehicles, mapController,null);
    }

}
