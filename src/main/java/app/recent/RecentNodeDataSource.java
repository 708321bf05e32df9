/*
 * Keeps a DBFlow table of recently used nodes as RecentNode rows identified by system id, layer id
 * and node id. A save stamps a new update time, copies the node's icon size ids and icon URLs onto
 * the row, and keeps the creation time of any existing row, so the newest-saved node sorts first
 * when listed. Listing restores each row's area list from JSON and pairs the row with a
 * SystemLayerNodeId. Removal deletes the matching row or logs that none exists.
 */
package app.recent;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import android.content.Context;

import com.obvitix.transitia.model.object.SystemLayerNodeId;
import com.obvitix.transitia.model.object.area.converters.AreaTypeListConverter;
import com.obvitix.transitia.model.object.node.Node;
import com.obvitix.transitia.model.object.node.RecentNode;
import com.obvitix.transitia.model.object.node.RecentNode_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import android.util.Pair;

import java.util.Date;
import java.util.List;

import com.annimon.stream.Stream;

import logging.Logger;

public class RecentNodeDataSource {
    private final String logTag;

    public RecentNodeDataSource(Context context) {
        logTag = "RecentNodeDataSource";
    }

    public void saveNode(int systemId, int layerId, Node node) {
        RecentNode recentNode = new RecentNode(node);
        recentNode.setSystemId(systemId);
        recentNode.setLayerId(layerId);

        ModelAdapter<RecentNode> adapter = FlowManager.getModelAdapter(RecentNode.class);

        // The existing row is looked up only to carry over its createdAt; the save below runs
        // whether or not a row exists.
        RecentNode oldItem = SQLite.select().from(RecentNode.class)
                .where(RecentNode_Table.systemId.eq(recentNode.getSystemId()))
                .and(RecentNode_Table.layerId.eq(recentNode.getLayerId()))
                .and(RecentNode_Table.id.eq(recentNode.getId())).querySingle();

        // The update stamp and icon fields are set for both new and existing rows, so a re-save
        // refreshes them from the given node.
        recentNode.setUpdatedAt(new Date());
        recentNode.setIconMainSizeId(node.getIconMainSizeId());
        recentNode.setIconMedSizeId(node.getIconMedSizeId());
        recentNode.setIconSubSizeId(node.getIconSubSizeId());

        recentNode.setIconMainUrl(node.getIconMainUrl());
        recentNode.setIconMedUrl(node.getIconMedUrl());
        recentNode.setIconSubUrl(node.getIconSubUrl());

        if (oldItem == null) {
            recentNode.setCreatedAt(new Date());
        } else {
            recentNode.setCreatedAt(oldItem.getCreatedAt());
        }

        adapter.save(recentNode);

        Logger.debug("Add Node id: %s Sucesss", recentNode.toString());
    }

    /**
     * At most limit rows for systemId come back, ordered by updatedAt and then createdAt, both
     * descending. For example, a limit of 5 with 8 stored rows gives the five most recently saved.
     */
    public List getRecentNodes(int systemId, int limit) {
        List<RecentNode> items = SQLite.select().from(RecentNode.class)
                .where(RecentNode_Table.systemId.eq(systemId))
                .orderBy(RecentNode_Table.updatedAt, false)
                .orderBy(RecentNode_Table.createdAt, false)
                .limit(limit).queryList();

        if (!items.isEmpty()) {
            AreaTypeListConverter converter = new AreaTypeListConverter();

            for (RecentNode node : items) {
                String areaListJson = node.getAreaListJson();

                if (areaListJson != null) {
                    node.setAreaList(converter.jsonToAreaList(areaListJson));
                }
            }
        }

        List<Pair<SystemLayerNodeId, Node>> recentItems = Stream.of(items)
                .map(n -> new Pair<>(new SystemLayerNodeId(n.getSystemId(), n.getLayerId(), n.getId()), (Node) n))
                .toList();

        return recentItems;
    }

    /**
     * Uses the node's own systemId, layerId and id as the key; a missing row only produces a log
     * line.
     */
    public void removeNode(Node node) {
        ModelAdapter<RecentNode> adapter = FlowManager.getModelAdapter(RecentNode.class);


        RecentNode oldRecentNode = SQLite.select().from(RecentNode.class)
                .where(RecentNode_Table.systemId.eq(node.getSystemId()))
                .and(RecentNode_Table.layerId.eq(node.getLayerId()))
                .and(RecentNode_Table.id.eq(node.getId())).querySingle();

        if (oldRecentNode != null) {
            adapter.delete(oldRecentNode);

            Logger.debug("Removed Node id: %s Sucesss", oldRecentNode);
            return;
        }
        Logger.log("Cannot find given recent node. Cannot remove.");
    }

    /**
     * Wraps the node in a RecentNode that carries the given system and layer ids, so the delete
     * matches the row saved under those ids.
     */
    public void removeNodeAt(Node node, int systemId, int layerId) {
        Node nodeAt = new RecentNode(node);
        nodeAt.setSystemId(systemId);
        nodeAt.setLayerId(layerId);

        removeNode(nodeAt);
    }
}
