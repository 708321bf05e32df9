package app.connectivity;

import android.content.Context;

import com.obvitix.transitia.model.object.network.Network;
import com.obvitix.transitia.model.preference.TransitPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds the ids a vehicle query asks for from a list of operating networks.
 */
public class SystemVehicleMapper {

    /**
     * Groups the networks' ids by system id, then layer id. A network's pair network is asked for
     * too when it has one and the user shows pair networks.
     */
    public static Map<Integer, Map<Integer, Set<Integer>>> buildVehicleIdMap(Context context, List<Network> networks) {
        boolean isShowPairNetwork = new TransitPreferences(context).isShowPairNetwork();
        Map<Integer, Map<Integer, Set<Integer>>> vehicleIdMap = new HashMap<>();
        for (Network network : networks) {
            Map<Integer, Set<Integer>> layerMap = vehicleIdMap.get(network.getSystemId());
            if (layerMap == null) {
                layerMap = new HashMap<>();
                vehicleIdMap.put(network.getSystemId(), layerMap);
            }
            Set<Integer> networkIds = layerMap.get(network.getLayerId());
            if (networkIds == null) {
                networkIds = new HashSet<>();
                layerMap.put(network.getLayerId(), networkIds);
            }
            networkIds.add(network.getId());
            if (isShowPairNetwork && network.hasValidPairId()) {
                networkIds.add(network.getPairNetId());
            }
        }
        return vehicleIdMap;
    }
}
