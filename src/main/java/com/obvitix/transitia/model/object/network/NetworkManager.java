/*
 * Keeps the vehicle markers of one system and layer in step with network and vehicle updates, and
 * passes route drawing and fetch cancelling through to a NetworkRoutingManager. Network lists are
 * stored in the shared TDataManager and decide which VehicleManager exists in vehicleManagerDicts,
 * with one manager per network id. Vehicle lists are grouped by network id on a background thread.
 * Back on the main thread, each group goes to its network's manager, and on the main map page
 * marker visibility is set from the focused networks, the hidden networks and the pair-network
 * preference. An override flag lets a caller pin the current managers: while it is set, ordinary
 * network updates are only recorded, until removeAllVehicleFromMap clears it.
 */
package com.obvitix.transitia.model.object.network;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvitix.transitia.model.object.SystemLayerNetworkId;
import com.obvitix.transitia.model.object.SystemLayerNodeId;
import com.obvitix.transitia.model.object.data.SessionManager;
import com.obvitix.transitia.model.object.data.TDataManager;
import com.obvitix.transitia.model.object.layer.Layer;
import com.obvitix.transitia.model.object.node.NodeSequence;
import com.obvitix.transitia.model.object.route.NetworkRoutingManager;
import com.obvitix.transitia.model.object.vehicle.Vehicle;
import com.obvitix.transitia.model.object.vehicle.VehicleManager;
import com.obvitix.transitia.model.preference.TransitPreferences;

import app.map.MapController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import app.network.TransitApiClient;

import app.lannerix.LanneRixUseCase;

import kotlin.collections.CollectionsKt;

import app.feature.toggle.FeatureToggle;

import com.annimon.stream.Stream;

import app.di.EntryPointHelper;

import app.feature.FeatureFlags;

import page.MapPage;

import logging.Logger;

/**
 * Store, manage network data, network marker and network route between stations
 */
public class NetworkManager {
    private final Context mContext;
    private final TransitApiClient networkQuery;
    /**
     * Both ids are fixed for the life of the manager and key every TDataManager lookup and every
     * new VehicleManager.
     */
    private int systemId, layerId;
    /**
     * Maps a network id to its VehicleManager. Its key set is the set of networks that currently
     * have markers, and it is read and changed on the main thread.
     */
    private Map<Integer, VehicleManager> vehicleManagerDicts = new HashMap<>();
    @NonNull
    private final LanneRixUseCase getAllLanneRixListUseCase;

    public interface NetworkManagerEntryPoint {
        TransitApiClient networkQuery();
        TransitPreferences settingsPreferences();
        LanneRixUseCase getAllLanneRixListUseCase();
        FeatureToggle featureToggle();
    }

    private final TransitPreferences settingPreference;

    // List of network objects
    private List<Network> currentVehicleNetwork = new ArrayList<>();

    /**
     * Only read and written through its getter and setter in this class; nothing here acts on it.
     */
    private boolean doAllowSettingOverride = true;

    /**
     * While true, non-override calls to onChangeNetworkData store their list but do not add or
     * remove vehicle managers. Only the setter and removeAllVehicleFromMap change it.
     */
    private boolean isCurrentlyOverrideNetworkForVehicle = false;

    @NonNull
    private final NetworkRoutingManager networkRoutingManager;

    public boolean isCurrentlyOverrideNetworkForVehicle() {
        return isCurrentlyOverrideNetworkForVehicle;
    }

    public void setCurrentlyOverrideNetworkForVehicle(boolean currentlyOverrideNetworkForVehicle) {
        isCurrentlyOverrideNetworkForVehicle = currentlyOverrideNetworkForVehicle;
    }

    @NonNull
    private final FeatureToggle featureToggle;

    /**
     * All dependencies except the routing manager come from the entry point resolved through the
     * given context, so the context must be one that EntryPointHelper can resolve.
     */
    public NetworkManager(@NonNull Context context,
                          @NonNull NetworkRoutingManager networkRoutingManager,
                          int systemId,
                          int layerId) {
        this.mContext = context;
        this.systemId = systemId;
        this.layerId = layerId;
        NetworkManagerEntryPoint entryPoint = EntryPointHelper.getEntryPoint(context, NetworkManagerEntryPoint.class);
        this.settingPreference = entryPoint.settingsPreferences();
        this.getAllLanneRixListUseCase = entryPoint.getAllLanneRixListUseCase();
        this.featureToggle = entryPoint.featureToggle();
        this.networkQuery = entryPoint.networkQuery();
        this.networkRoutingManager = networkRoutingManager;
    }

    public com.obvitix.transitia.model.object.system.System getSystem() {
        return TDataManager.getInstance().getSystem(systemId);
    }

    public Layer getLayer() {
        return TDataManager.getInstance().getLayer(systemId, layerId);
    }

    private void addNetwork(Network vehicleNetwork) {
        TDataManager.getInstance().addNetwork(systemId, layerId, vehicleNetwork);
    }

    private void addNetworkArray(List<Network> networks) {
        for (Network vehicleNetwork : networks) {
            addNetwork(vehicleNetwork);
        }
    }

    public Network getNetwork(int networkId) {
        return TDataManager.getInstance().getNetwork(systemId, layerId, networkId);
    }

    public Set<Integer> getCurrentVehicleNetworkIdSet() {
        // Returns the live key view of the map, not a copy, so callers that remove managers while
        // iterating must copy it first.
        return vehicleManagerDicts.keySet();
    }

    public void removeAllPolylinePath() {
        networkRoutingManager.removeAllPolylinePath();
    }

    public void onChangeNetworkData(List<Network> updatedNetworkList) {
        onChangeNetworkData(updatedNetworkList, false);
    }
    /**
     * Callback for event when network data changes
     *
     * @param updatedNetworkList Updated network property list
     */
    public void onChangeNetworkData(List<Network> updatedNetworkList, Boolean isOverride) {
        // With isOverride true the list is applied even while an override is active, and it does
        // not replace currentVehicleNetwork. The Boolean is unboxed here, so it must not be null.
        if (!isOverride) {
            // keep the list; an active override leaves the vehicle managers untouched
            currentVehicleNetwork = updatedNetworkList;
            if (isCurrentlyOverrideNetworkForVehicle) {
                return;
            }
        }

        // Every entry is registered in TDataManager before the id set below is built; only that id
        // set skips null entries.
        addNetworkArray(updatedNetworkList);

        Set<Integer> updatedNetworkIdSet = new HashSet<>();
        for (Network network : updatedNetworkList) {
            if (network != null)
                updatedNetworkIdSet.add(network.getId());
        }

        // The ids are copied because removeVehicleManager changes the map behind the live key set.
        // Example: managers {1,2,3} and an update [2,4] give {1,3}, so managers 1 and 3 are
        // cleared, 2 is kept, and 4 is created below.
        Set<Integer> notExistVehicleManagerNetwork = new TreeSet<>(getCurrentVehicleNetworkIdSet());
        notExistVehicleManagerNetwork.removeAll(updatedNetworkIdSet);
        for (Integer netId: notExistVehicleManagerNetwork) {
            removeVehicleManager(netId);
        }

        for (Network network : updatedNetworkList) {
            if (network == null) {
                continue;
            }

            // addVehicleManager is a no-op for networks that already have a manager, so surviving
            // managers keep their vehicles.
            addVehicleManager(network);
        }
    }

    public void distinctAndAssignVehicles(List<Vehicle> vehicleList, MapController googleMap, @Nullable Map<Integer, Set<Integer>> displayOpVhcIdMap) {
        // A new task is made per call, since an AsyncTask runs only once, and execute must be
        // called from the main thread. Results of overlapping calls are applied in the order their
        // tasks finish.
        DistictAndAssignVehiclesTask task = new DistictAndAssignVehiclesTask(vehicleList, googleMap, displayOpVhcIdMap);
        task.execute();
    }

    public boolean addVehicleManager(@NonNull Network network) {
        // if exist, return false

        VehicleManager vehicleManager = vehicleManagerDicts.get(network.getId());
        // An existing manager is kept as is, so repeated network updates never reset its vehicles.
        if (vehicleManager != null)
            return false;
        vehicleManager = new VehicleManager(this.systemId, this.layerId, network.getId(), mContext);
        vehicleManagerDicts.put(network.getId(), vehicleManager);
        return true;
    }

    public Boolean getDoAllowSettingOverride() {
        return doAllowSettingOverride;
    }

    public void setDoAllowSettingOverride(boolean doAllowSettingOverride) {
        this.doAllowSettingOverride = doAllowSettingOverride;
    }

    /**
     * Groups vehicles off the main thread, then applies them to the managers and sets marker
     * visibility in onPostExecute, which runs on the main thread where vehicleManagerDicts is
     * used.
     */
    private class DistictAndAssignVehiclesTask extends AsyncTask<Void, Void, Map<Integer, List<Vehicle>>> {
        List<Vehicle> vehicleList;
        MapController googleMap;
        @Nullable Map<Integer, Set<Integer>> displayOpVhcIdMap;
        public DistictAndAssignVehiclesTask(List<Vehicle> vehicleList, MapController googleMap, @Nullable Map<Integer, Set<Integer>> displayOpVhcIdMap) {
            this.vehicleList = vehicleList;
            this.googleMap = googleMap;
            this.displayOpVhcIdMap = displayOpVhcIdMap;
        }

        @Override
        protected Map<Integer, List<Vehicle>> doInBackground(Void... voids) {
            return getNetworkIdVehicleDictionary(vehicleList);
        }

        @Override
        protected void onPostExecute(Map<Integer, List<Vehicle>> netVehicleDict) {
            super.onPostExecute(netVehicleDict);


            // Networks that have a manager but no vehicles in this batch. This is taken before the
            // loop so that they can be emptied at the end.
            Set<Integer> notExistList = new TreeSet<>(getCurrentVehicleNetworkIdSet());
            notExistList.removeAll(netVehicleDict.keySet());

            SessionManager manager = SessionManager.INSTANCE;

            Set<SystemLayerNetworkId> currentNetworkSLNtIds = manager.getCurrentMainPageFocusNodeSLNtIds();

            // assign each vehicle to network based on network id.
            Logger.debug("netVehicleDict has size of %d", netVehicleDict.size());

            boolean showAllVehicle = getSystem() != null && getSystem().showAllVehicle();
            // Builds a lookup of hidden networks keyed by their SystemLayerNetworkId. When the
            // HIDDEN_ROUTES feature is disabled the lookup is empty, so nothing counts as hidden.
            // blockingGet waits for the result on the main thread.
            Map<SystemLayerNetworkId, LanneRix> lanneRixMap = CollectionsKt.associateBy(
                    featureToggle.getState(FeatureFlags.Feature.HIDDEN_ROUTES) != FeatureFlags.FeatureState.DISABLED ? getAllLanneRixListUseCase.observeHiddenNetworks(false).blockingGet()
                            : new ArrayList<>(),
                    Network::getSLNt);

            for (Map.Entry<Integer, List<Vehicle>> entry : netVehicleDict.entrySet()) {

                int networkId = entry.getKey();

                Network network = getNetwork(networkId);

                List<Vehicle> vehicleList = entry.getValue();
                if (network != null && vehicleManagerDicts.containsKey(networkId)) {
                    VehicleManager vehicleManager = vehicleManagerDicts.get(networkId);
                    LanneRix lanneRix = lanneRixMap.get(network.getSLNt());

                    // Vehicles of a hidden network are not passed to its manager, so that manager
                    // keeps whatever it showed before.
                    if (vehicleManager != null && lanneRix == null) {
                        vehicleManager.updateVehicles(
                                vehicleList.toArray(new Vehicle[0]), googleMap, displayOpVhcIdMap);
                    }
                }

                // Read again for each entry, so a page change during the loop affects the
                // remaining networks.
                MapPage currentMapUIPage = manager.getCurrentMapUIPage();

                if (network != null) {
                    SystemLayerNetworkId currentNtSLtId = network.getSLNt();
                    if (currentMapUIPage != MapPage.MAIN_PAGE) {
                        // visibility is only adjusted on the main page
                        continue;
                    }

                    // When the system shows all vehicles, visibility is left as the managers
                    // already have it.
                    if (showAllVehicle) {
                        continue;
                    }

                    // A focused network is shown unless it is hidden. Networks that are neither
                    // focused nor paired keep their current visibility.
                    if (currentNetworkSLNtIds.contains(currentNtSLtId)) {
                        LanneRix lanneRix = lanneRixMap.get(currentNtSLtId);
                        if (lanneRix != null) {
                            setNetworkMarkerVehicleVisibility(networkId, false);
                            continue;
                        }
                        setNetworkMarkerVehicleVisibility(networkId, true);
                        continue;
                    }

                    // Example: network 12 is paired with 13, 12 is not focused, the preference is
                    // on and 13 is not hidden, so 12 is shown. If 13 were hidden, 12 would be
                    // hidden. With the preference off, 12 is always hidden, even when 13 cannot be
                    // found.
                    if (network.hasValidPairId()) {
                        Network pairNetwork = getNetwork(network.getPairNetId());

                        if (pairNetwork != null) {
                            LanneRix pairNtHiddenNt = lanneRixMap.get(pairNetwork.getSLNt());
                            if (settingPreference.isShowPairNetwork()) {
                                if (pairNtHiddenNt != null) {
                                    setNetworkMarkerVehicleVisibility(networkId, false);
                                } else {
                                    setNetworkMarkerVehicleVisibility(networkId, true);
                                }
                            }
                        }
                        if (!settingPreference.isShowPairNetwork()) {
                            // force vehicle to be invisible
                            setNetworkMarkerVehicleVisibility(networkId, false);

                            Logger.debug("currentMapUIPage = " + currentMapUIPage);
                        }
                    }
                }
            }

            // Each network left without vehicles gets an empty array, which empties its markers.
            // The two-argument overload is used here, without displayOpVhcIdMap.
            for (Integer netId: notExistList) {
                // as these network not exist in network vehicle dict

                if (vehicleManagerDicts.containsKey(netId)) {
                    vehicleManagerDicts.get(netId).updateVehicles(new Vehicle[0], googleMap);
                }
            }
        }
    }

    public void cancelAllFetch() {
        // Cancels the API client's pending queries and the routing manager's fetches together.
        networkQuery.cancelAll();
        networkRoutingManager.cancelAllFetch();
    }

    public void removeAllVehicleFromMap() {
        // Clearing the flag here means the next ordinary network update is applied again.
        isCurrentlyOverrideNetworkForVehicle = false;
        // Ids are copied into a list because removeVehicleManager removes entries from the map
        // being iterated.
        List<Integer> networkIdList = Stream.of(vehicleManagerDicts.keySet()).toList();
        for (Integer networkId: networkIdList) {
            removeVehicleManager(networkId);
        }
    }

    public void removeVehicleManager(int networkId) {
        VehicleManager vehicleManager = vehicleManagerDicts.get(networkId);
        if (vehicleManager == null)
            return;
        // Vehicle data is cleared before the manager is dropped, since nothing else in this class
        // holds a reference to it afterwards.
        vehicleManager.clearVehicleData();
        vehicleManagerDicts.remove(networkId);
    }

    public void removePolylinePath(int networkId) {
        networkRoutingManager.removePolylinePath(networkId);
    }

    /**
     * Groups vehicles by network id and keeps input order inside each group. Example: vehicles a
     * and b on network 5 and c on 7 give {5:[a,b], 7:[c]}. An empty list gives an empty map.
     */
    private Map<Integer, List<Vehicle>> getNetworkIdVehicleDictionary(List<Vehicle> vehicleList) {
        Map<Integer, List<Vehicle>> netVehicleSort = new HashMap<>();

        for (Vehicle vehicle : vehicleList) {
            List<Vehicle> vehicles = netVehicleSort.get(vehicle.getNetworkId());

            if (vehicles == null) {
                vehicles = new ArrayList<>();
            }
            vehicles.add(vehicle);
            netVehicleSort.put(vehicle.getNetworkId(), vehicles);
        }

        return netVehicleSort;
    }

    public void displayNetworkRoutes(MapController map, List<Network> backgroundDrawNetworkList, List<Network> drawNetworkList, boolean updateVisibility, boolean isReloadNt, NetworkRoutingManager.OnDrawListener<Map<Integer, List<NodeSequence>>> callback) {
        networkRoutingManager.displayNetworkRoutes(map, backgroundDrawNetworkList, drawNetworkList, updateVisibility, isReloadNt, callback);
    }

    public void drawPolylinePath(int networkId, MapController map) {
        networkRoutingManager.drawPolylinePath(networkId, map);
    }

    /**
     * Sets the visibility of the vehicle markers of a network.
     * @param networkId Network id
     * @param shownMarker If true, marker related to that network will be shown
     */
    public void setNetworkMarkerVehicleVisibility(int networkId, boolean shownMarker) {
        // Networks without a manager are skipped silently, so calling this for an unknown id has
        // no effect.
        VehicleManager vehicleManager = vehicleManagerDicts.get(networkId);
        if (vehicleManager == null) {
            // no vehicle manager for this network
            return;
        }
        vehicleManager.setVehiclesVisibility(shownMarker);

    }

    @Nullable
    public Set<SystemLayerNodeId> getDrawnPolylineSLNdIds() {
        return networkRoutingManager.getDrawnSLNds();
    }

}
