package drawing

import android.content.Context
import app.map.MapCameraUpdateFactory
import app.map.MapController
import app.util.DimensionUtils
import org.xms.g.maps.model.LatLng
import org.xms.g.maps.model.LatLngBounds
import org.xms.g.maps.model.Polyline
import org.xms.g.maps.model.PolylineOptions

/**
 * Moves the camera of a map that can be given later, and draws the route lines that the camera
 * is moved to.
 */
class MapCameraController(private var map: MapController?, @Suppress("UNUSED_PARAMETER") context: Context) {

    fun setMap(map: MapController?) {
        this.map = map
    }

    /**
     * Shows the whole box, with a margin at the screen edges. Without a map nothing moves.
     */
    fun moveToBounds(bounds: LatLngBounds) {
        map?.moveCamera(MapCameraUpdateFactory.newLatLngBounds(bounds, DimensionUtils.dpToPx(BOUNDS_PADDING_DP)))
    }

    /**
     * Shows the whole line with [padding] pixels at the screen edges, animated or at once.
     */
    fun showRoute(options: PolylineOptions, animate: Boolean, padding: Int) {
        val map = map ?: return
        val bounds = PolylineBounds.boundsOf(options) ?: return
        val update = MapCameraUpdateFactory.newLatLngBounds(bounds, padding)
        if (animate) map.animateCamera(update) else map.moveCamera(update)
    }

    private val drawnLines = mutableListOf<Polyline>()
    private val indexedLines = mutableMapOf<Int, Polyline>()

    /**
     * Draws the line; with [moveToLine] the camera then shows all of it.
     */
    fun drawPolylineOptions(options: PolylineOptions, moveToLine: Boolean) {
        val map = map ?: return
        drawnLines += map.addPolyline(options)
        if (moveToLine) PolylineBounds.boundsOf(options)?.let { moveToBounds(it) }
    }

    /**
     * Draws the line in the slot [index], replacing the line drawn there before.
     */
    fun drawIndexedPolyline(options: PolylineOptions, moveToLine: Boolean, index: Int) {
        val map = map ?: return
        indexedLines.remove(index)?.remove()
        indexedLines[index] = map.addPolyline(options)
        if (moveToLine) PolylineBounds.boundsOf(options)?.let { moveToBounds(it) }
    }

    /**
     * Draws a line through the points and shows the whole of it.
     */
    fun drawRoutePoints(points: List<LatLng>) {
        val options = PolylineOptions().addAll(points)
        drawPolylineOptions(options, true)
    }

    private companion object {
        const val BOUNDS_PADDING_DP = 48
    }
}
