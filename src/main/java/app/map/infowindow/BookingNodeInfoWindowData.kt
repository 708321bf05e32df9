/*
 * Marker tag data holding a node sequence and a start flag, typed as BOOKING_NODE so the info
 * window adapter builds a booking node window.
 */
package app.map.infowindow

import com.obvitix.transitia.model.`object`.node.NodeSequence

/**
 * Data class containing booking node information
 */
internal data class BookingNodeInfoWindowData(
    val nodeSequence: NodeSequence,
    val isStart: Boolean
) : InfoWindowData {
    override val type: InfoWindowType = InfoWindowType.BOOKING_NODE
}
