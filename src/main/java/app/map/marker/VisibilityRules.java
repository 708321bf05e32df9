/*
 * Decides from the zoom level whether a node marker should show, and whether the camera counts as
 * zoomed in (zoom 15 or above).
 */
package app.map.marker;

import com.obvitix.transitia.model.object.node.Node;

import org.xms.g.maps.model.CameraPosition;

/**
 * ノードの表示可否判断を行うクラスです。
 */
public abstract class VisibilityRules {
    public static boolean isNodeVisible(Float zoomLevel, Node node, NodeMarkerManager nodeMarkerManager) {

        // Active ids show at any zoom. Otherwise the range is inclusive, so min 12 and max 18 show
        // a node at 12 and at 18.
        if (nodeMarkerManager.isActiveId(node.getId()))
            return true;

        float min = node.getSlnd().getMinVisibleNodeZoomLevel();
        float max = node.getSlnd().getMaxVisibleNodeZoomLevel();


        return (zoomLevel >= min && zoomLevel <= max);
    }

    public static boolean isZoomedIn(CameraPosition position) {
        return !(position.getZoom() < 15);
    }
}
