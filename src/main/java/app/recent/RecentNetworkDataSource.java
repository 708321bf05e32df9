/*
 * Stores, lists and deletes recently used networks as RecentNetwork rows through DBFlow, keyed by
 * system id, layer id and network id. Saving keeps a row's first creation time and stamps a fresh
 * update time, and listing sorts by those stamps, so re-saving a network moves it to the front of
 * the list. Listing also rebuilds each row's area list from its stored JSON before wrapping the
 * row with a SystemLayerNetworkId.
 */
package app.recent;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import android.content.Context;

import com.obvitix.transitia.model.object.SystemLayerNetworkId;
import com.obvitix.transitia.model.object.area.converters.AreaTypeListConverter;
import com.obvitix.transitia.model.object.network.Network;
import com.obvitix.transitia.model.object.network.RecentNetwork;
import com.obvitix.transitia.model.object.network.RecentNetwork_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import android.util.Pair;

import java.util.Date;
import java.util.List;

import com.annimon.stream.Stream;

import logging.Logger;

public class RecentNetworkDataSource {
    private final String logTag;

    public RecentNetworkDataSource(Context context) {
        logTag = "RecentNetworkDataSource";
    }

    /**
     * The lookup by the three key columns only decides createdAt, since both branches save the
     * row. Saving at time T1 and again at T2 leaves createdAt at T1 and updatedAt at T2.
     */
    public void saveNetwork(int systemId, int layerId, Network network) {
        RecentNetwork recentNetwork = new RecentNetwork(network);
        recentNetwork.setSystemId(systemId);
        recentNetwork.setLayerId(layerId);

        ModelAdapter<RecentNetwork> adapter = FlowManager.getModelAdapter(RecentNetwork.class);

        RecentNetwork oldItem = SQLite.select().from(RecentNetwork.class)
                .where(RecentNetwork_Table.systemId.eq(recentNetwork.getSystemId()))
                .and(RecentNetwork_Table.layerId.eq(recentNetwork.getLayerId()))
                .and(RecentNetwork_Table.id.eq(recentNetwork.getId())).querySingle();

        if (oldItem == null) {
            recentNetwork.setCreatedAt(new Date());
            recentNetwork.setUpdatedAt(new Date());

            adapter.save(recentNetwork);
        } else {
            recentNetwork.setCreatedAt(oldItem.getCreatedAt());
            recentNetwork.setUpdatedAt(new Date());
            adapter.save(recentNetwork);
        }

        Logger.debug("Add Network id: %s Sucesss", recentNetwork.toString());
    }

    /**
     * Returns at most limit rows for systemId, newest updatedAt first, with createdAt breaking
     * ties. When no rows match, the result is an empty list.
     */
    public List getRecentNetworks(int systemId, int limit) {
        List<RecentNetwork> items = SQLite.select().from(RecentNetwork.class)
                .where(RecentNetwork_Table.systemId.eq(systemId))
                .orderBy(RecentNetwork_Table.updatedAt, false)
                .orderBy(RecentNetwork_Table.createdAt, false)
                .limit(limit).queryList();

        if (!items.isEmpty()) {
            AreaTypeListConverter converter = new AreaTypeListConverter();

            for (RecentNetwork network : items) {
                String areaListJson = network.getAreaListJson();

                // This loop leaves the area list unchanged on rows without stored area JSON.
                if (areaListJson != null) {
                    network.setAreaList(converter.jsonToAreaList(areaListJson));
                }
            }
        }

        List<Pair<SystemLayerNetworkId, Network>> recentItems = Stream.of(items)
                .map(n -> new Pair<>(new SystemLayerNetworkId(n.getSystemId(), n.getLayerId(), n.getId()), (Network) n))
                .toList();

        return recentItems;
    }

    /**
     * Matches on the network's own system, layer and id values. When no row matches, nothing is
     * deleted and a message is logged.
     */
    public void removeNetwork(Network network) {
        ModelAdapter<RecentNetwork> adapter = FlowManager.getModelAdapter(RecentNetwork.class);


        RecentNetwork oldRecentNetwork = SQLite.select().from(RecentNetwork.class)
                .where(RecentNetwork_Table.systemId.eq(network.getSystemId()))
                .and(RecentNetwork_Table.layerId.eq(network.getLayerId()))
                .and(RecentNetwork_Table.id.eq(network.getId())).querySingle();

        if (oldRecentNetwork != null) {
            adapter.delete(oldRecentNetwork);

            Logger.debug("Removed Network id: %s Sucesss", oldRecentNetwork);
            return;
        }
        Logger.log("Cannot find given recent network. Cannot remove.");
    }

    /**
     * Copies the network into a RecentNetwork and overrides its system and layer ids. Removal then
     * targets that system and layer rather than the ones the passed network carries.
     */
    public void removeNetworkAt(Network network, int systemId, int layerId) {
        Network networkAt = new RecentNetwork(network);
        networkAt.setSystemId(systemId);
        networkAt.setLayerId(layerId);

        removeNetwork(networkAt);
    }
}
