package app.map.marker;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.xms.g.maps.model.Marker;

/**
 * マーカーインデックスを管理するクラスです。
 */
public class MarkerIndex {
    /**
     * Primary index keyed by node ID. Every entry here must have a twin in byMarker, so that a
     * marker tap can be resolved back to its node.
     */
    private Map<Integer, NodeMarker> byId = new HashMap<>();
    /**
     * Reverse index keyed by the map marker. put and remove keep it in step with byId.
     */
    private Map<Marker, NodeMarker> byMarker = new HashMap<>();

    /**
     * 指定されたIDのnodeMarkerが存在するかどうかを取得します。
     *
     * @param id ノードID。
     * @return 存在する場合はtrue、そうでない場合はfalse。
     */
    public boolean containsId(Integer id) {
        return byId.containsKey(id);
    }

    /**
     * インデックスのエントリのセットを取得します。
     *
     * @return エントリセット。
     */
    public Set<Map.Entry<Integer, NodeMarker>> entries() {
        // Returns the live entry set of byId, so changes to the index show up in it. Removing
        // through this view skips byMarker and leaves a stale reverse entry.
        return byId.entrySet();
    }

    /**
     * 指定されたIDのnodeMarkerを取得します。
     *
     * @param id ノードID。
     * @return nodeMarker。
     */
    public NodeMarker getById(Integer id) {
        return byId.get(id);
    }

    /**
     * インデックスのノードIDのセットを取得します。
     *
     * @return キーセット。
     */
    public Set<Integer> keys() {
        return byId.keySet();
    }

    /**
     * nodeMarkerをIDとともにインデックスに追加します。
     *
     * @param id         ノードID。
     * @param nodeMarker nodeMarker。
     */
    public void put(int id, NodeMarker nodeMarker) {
        // The marker is read before anything is stored, so a null nodeMarker throws here and
        // neither map is changed.
        Marker marker = nodeMarker.getMarker();
        NodeMarker previous = byId.put(id, nodeMarker);
        if (previous != null) {
            byMarker.remove(previous.getMarker());
        }
        byMarker.put(marker, nodeMarker);
    }

    /**
     * nodeMarkerをnode IDとともにインデックスに追加します。
     *
     * @param nodeMarker nodeMarker。
     */
    public void add(NodeMarker nodeMarker) {
        // The key is the node's own ID, so adding a second marker for the same node replaces the
        // first one in byId.
        int id = nodeMarker.getNode().getId();
        put(id, nodeMarker);
    }

    /**
     * 指定されたIDのnodeMarkerを削除します。
     *
     * @param id ノードID。
     * @return 削除されたnodeMarker。
     */
    public NodeMarker remove(Integer id) {
        // An unknown id gives null here, and the next line then throws a NullPointerException.
        // Callers should check containsId first.
        NodeMarker nodeMarker = byId.get(id);
        byMarker.remove(nodeMarker.getMarker());
        return byId.remove(id);
    }

    /**
     * インデックスのnodeMarkerの値のコレクションを取得します。
     *
     * @return コレクション。
     */
    public Collection<NodeMarker> getAll() {
        return byId.values();
    }

}
