package drawing

import org.xms.g.maps.model.LatLng
import org.xms.g.maps.model.LatLngBounds
import org.xms.g.maps.model.PolylineOptions

object PolylineBounds {
    /**
     * The smallest box that holds every point of the line; null for a line without points.
     */
    @JvmStatic
    fun boundsOf(polyline: PolylineOptions): LatLngBounds? {
        val points = polyline.points
        if (points.isEmpty()) return null
        return LatLngBounds(
            LatLng(points.minOf { it.latitude }, points.minOf { it.longitude }),
            LatLng(points.maxOf { it.latitude }, points.maxOf { it.longitude })
        )
    }
}
