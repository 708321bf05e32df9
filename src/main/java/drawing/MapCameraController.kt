package drawing

import android.content.Context
import app.map.MapCameraUpdateFactory
import app.map.MapController
import app.util.DimensionUtils
import org.norvevik.g.maps.model.LatLngBounds

/**
 * Moves the camera of a map that can be given later.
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

    private companion object {
        const val BOUNDS_PADDING_DP = 48
    }
}
