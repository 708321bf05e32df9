/*
 * Places start and end markers for a list of route nodes, then draws the route between them.
 * showEndpointMarkers is the entry point: it builds marker options from the first and last nodes
 * and tags each added marker with info-window data. Only the start marker's info window is opened.
 * It then calls drawRoute with an id built from the start node. drawRoute asks the network router
 * to draw through a polyline drawer, and it moves the camera only when options come back.
 */
package app.route.map

import android.content.Context
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.node.NodeSequence
import com.obvitix.transitia.model.`object`.route.NetworkRouter
import app.util.DimensionUtils
import icon.IconFactory
import app.map.infowindow.BookingNodeInfoWindowData
import app.map.MapController
import drawing.MapCameraController
import drawing.PolylineDrawer
import app.map.marker.MarkerIconFactory
import app.map.marker.NodeMarker
import com.obvitix.transitia.DrawableRes

/**
 * Renders route-related markers and polylines on the map.
 */
class RouteMapRenderer(
    private val context: Context,
    private val map: MapController,
    private val networkRouter: NetworkRouter
) {

    /**
     * Draw the route polyline and move the camera to it.
     */
    private fun drawRoute(
        startNodeId: SystemLayerNodeId,
        nodeSequenceList: List<NodeSequence>
    ) {
        val polylineDrawer = PolylineDrawer(map)
        polylineDrawer.setLineWidth(DimensionUtils.dpToPx(8))
        // displayRoute draws through the drawer and may return null, in which case the camera is
        // left where it is.
        val polylineOptions = networkRouter.displayRoute(polylineDrawer, startNodeId, nodeSequenceList)
        polylineOptions?.let { options ->
            val cameraController = MapCameraController(map, context)
            cameraController.showRoute(options, true, DimensionUtils.dpToPx(100))
        }
    }

    /**
     * Add start/end endpoint markers and draw the route polyline.
     */
    fun showEndpointMarkers(nodeSequenceList: List<NodeSequence>) {
        // An empty list adds nothing and draws nothing. A one-node list makes first and last the
        // same node, so both markers land on it.
        if (nodeSequenceList.isNotEmpty()) {
            val startNode = nodeSequenceList.first()
            val endNode = nodeSequenceList.last()
            val markerIconFactory = MarkerIconFactory()
            val startMarkerOptions =
                markerIconFactory.createNodeOptions(startNode)
                    .icon(
                        IconFactory(
                            DrawableRes.ic_route_start,
                            context
                        ).descriptor
                    )
            val endMarkerOptions =
                markerIconFactory.createNodeOptions(endNode)
                    .icon(
                        IconFactory(
                            DrawableRes.ic_route_end,
                            context
                        ).descriptor
                    )
            // addMarker can return null; that marker then gets no tag, but the route is still
            // drawn.
            val startMarker = map.addMarker(startMarkerOptions)
            startMarker?.let {
                val nodeMarker = NodeMarker(startNode, it)
                val marker = nodeMarker.marker
                // The boolean marks the tag data as the start node (true) rather than the end node
                // (false).
                marker.tag = BookingNodeInfoWindowData(startNode, true)
                marker.showInfoWindow()
            }
            val endMarker = map.addMarker(endMarkerOptions)
            endMarker?.let {
                val nodeMarker = NodeMarker(endNode, it)
                val marker = nodeMarker.marker
                marker.tag = BookingNodeInfoWindowData(endNode, false)
            }
            // The start id is rebuilt from the start node's system, layer and node ids, and the
            // full list is passed on.
            drawRoute(
                SystemLayerNodeId(
                    startNode.systemId,
                    startNode.layerId,
                    startNode.id
                ), nodeSequenceList
            )
        }
    }
}
