package nodetracker

import android.location.Location
import app.map2.MapController
import com.obvitix.transitia.model.`object`.node.Node
import org.xms.g.maps.model.LatLng

/**
 * Keeps a map on the node an alert is about. The node is shown as the main marker once the map is
 * attached; with no node, the map follows the user's location and focuses the nearest node.
 */
class NearestNodeTracker {

    private var node: Node? = null

    private var map: MapController? = null

    fun init(node: Node?) {
        this.node = node
    }

    fun attach(map: MapController) {
        this.map = map
        node?.let { map.showMainMarkerNode(it.systemId, it.layerId, it) }
    }

    /** A location reaches the map only when no node is tracked; a null location is ignored. */
    fun onUserLocationUpdated(location: Location?) {
        val map = map ?: return
        if (location == null || node != null) {
            return
        }
        map.moveCameraTo(LatLng(location.latitude, location.longitude))
        map.reloadNodesWith(true)
    }
}
