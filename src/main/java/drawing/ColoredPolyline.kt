package drawing

import androidx.annotation.ColorInt
import org.xms.g.maps.model.LatLng
import org.xms.g.maps.model.PolylineOptions

/**
 * A line to draw on the map: its points, in order, and its colour.
 */
class ColoredPolyline(val points: List<LatLng>, @ColorInt val color: Int) {

    fun toPolylineOptions(): PolylineOptions = PolylineOptions().addAll(points).color(color)
}
