package drawing

import androidx.core.graphics.ColorUtils
import app.map.MapController
import org.xms.g.maps.model.Polyline

/**
 * Draws route lines on one map and removes them again. Each draw replaces the lines this drawer
 * drew before.
 */
class PolylineDrawer(private val map: MapController?) {

    private var lineWidth = DEFAULT_WIDTH_PX
    private val drawnLines = mutableListOf<Polyline>()

    fun setLineWidth(width: Int) {
        lineWidth = width.toFloat()
    }

    private var visible = true
    private var clickable = false
    private var geodesic = false

    /** The look of the lines drawn from the next draw on. */
    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    fun setClickable(clickable: Boolean) {
        this.clickable = clickable
    }

    fun setGeodesic(geodesic: Boolean) {
        this.geodesic = geodesic
    }

    /**
     * Draws each line in its colour. When [locNodeIndex] names a stop of the line (-1 for none),
     * the part before that stop is drawn faded, so the line reads from the stop onwards.
     */
    fun draw(lines: List<ColoredPolyline>, locNodeIndex: Int) {
        clear()
        val map = map ?: return
        for (line in lines) {
            val points = line.points
            if (locNodeIndex > 0 && locNodeIndex < points.size) {
                val passedColor = ColorUtils.setAlphaComponent(line.color, PASSED_ALPHA)
                drawnLines += map.addPolyline(
                    ColoredPolyline(points.subList(0, locNodeIndex + 1), passedColor).toPolylineOptions().width(lineWidth).visible(visible).clickable(clickable).geodesic(geodesic)
                )
                drawnLines += map.addPolyline(
                    ColoredPolyline(points.subList(locNodeIndex, points.size), line.color).toPolylineOptions().width(lineWidth).visible(visible).clickable(clickable).geodesic(geodesic)
                )
            } else {
                drawnLines += map.addPolyline(line.toPolylineOptions().width(lineWidth).visible(visible).clickable(clickable).geodesic(geodesic))
            }
        }
    }

    fun clear() {
        drawnLines.forEach { it.remove() }
        drawnLines.clear()
    }

    private companion object {
        const val DEFAULT_WIDTH_PX = 10f
        const val PASSED_ALPHA = 0x66
    }
}
