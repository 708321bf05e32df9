/*
 * Wraps the recent-network and recent-node data sources and turns their rows into pairs of layer
 * id and model. Results keep the order the sources return, which is newest update first. Reading
 * nodes also registers each one with the TDataManager singleton.
 */
package app.recent;

import android.content.Context;

import com.obvitix.transitia.model.object.SystemLayerNetworkId;
import com.obvitix.transitia.model.object.SystemLayerNodeId;
import com.obvitix.transitia.model.object.data.TDataManager;
import com.obvitix.transitia.model.object.network.Network;
import com.obvitix.transitia.model.object.node.Node;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class RecentItemsRepository {

    private RecentNetworkDataSource networkSource;
    private RecentNodeDataSource nodeSource;

    public RecentItemsRepository(Context context) {
        this.nodeSource = new RecentNodeDataSource(context);
        this.networkSource = new RecentNetworkDataSource(context);
    }

    /**
     * Drops the system and item ids from each key and keeps only the layer id. For example, three
     * stored rows with a limit of 10 give three pairs in the same order.
     */
    public List getRecentNetworkItems(int systemId, int limit) {
        List<Pair<SystemLayerNetworkId, Network>> items = networkSource.getRecentNetworks(systemId, limit);

        List<Pair<Integer, Network>> itemsWithLayerId = new ArrayList<>();

        for (Pair<SystemLayerNetworkId, Network> item : items) {
            itemsWithLayerId.add(new Pair(item.first.getLayerId(), item.second));
        }

        return itemsWithLayerId;
    }

    public List<Pair<Integer, Node>> getRecentNodeItems(int systemId, int limit) {
        List<Pair<SystemLayerNodeId, Node>> items = nodeSource.getRecentNodes(systemId, limit);

        List<Pair<Integer, Node>> itemsWithLayerId = new ArrayList<>();

        for (Pair<SystemLayerNodeId, Node> item : items) {
            itemsWithLayerId.add(new Pair(item.first.getLayerId(), item.second));
            // This runs on every read: each returned node is added to TDataManager under systemId
            // and its layer id.
            TDataManager.getInstance().addNode(systemId, item.first.getLayerId(), item.second);
        }

        return itemsWithLayerId;
    }
}
