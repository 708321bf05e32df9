package app.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvitix.transitia.model.object.SystemLayerNodeId;
import com.obvitix.transitia.model.object.node.NodeSequence;

import org.xms.g.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The points of a route's line: each stop's position followed by its polyline to the next stop.
 */
public final class RouteUtils {

    private RouteUtils() {
    }

    @NonNull
    public static List<LatLng> toLatLngList(@Nullable List<NodeSequence> nodeSeqArr) {
        List<LatLng> points = new ArrayList<>();
        if (nodeSeqArr == null) return points;
        for (NodeSequence nodeSequence : nodeSeqArr) {
            points.addAll(nodeSequence.getPathCoor(true));
        }
        return points;
    }

    /**
     * Index in {@link #toLatLngList} of the stop's own position, or -1 when the stop is not in the list.
     */
    public static int indexOfNode(@NonNull SystemLayerNodeId slnd, @Nullable List<NodeSequence> nodeSeqArr) {
        if (nodeSeqArr == null) return -1;
        int index = 0;
        for (NodeSequence nodeSequence : nodeSeqArr) {
            if (nodeSequence.getSLNd().equals(slnd)) return index;
            index += nodeSequence.getPathCoor(true).size();
        }
        return -1;
    }
}
