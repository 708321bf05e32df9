package app.map.marker

import app.util.DimensionUtils
import org.xms.g.maps.model.LatLng
import org.xms.g.maps.model.MarkerOptions

/**
 * Builds the options of a station marker the screen adds itself: placed at the station, titled
 * with its name and centred on the point; image() gives the icon size to load the station icon at.
 */
class MarkerOptionsBuilder {

    class ImageSize(val outWidth: Int, val outHeight: Int)

    class Image(val size: ImageSize)

    fun image(): Image = Image(ImageSize(DimensionUtils.dpToPx(ICON_SIZE_DP), DimensionUtils.dpToPx(ICON_SIZE_DP)))

    fun buildOptions(position: LatLng, title: String): MarkerOptions =
        MarkerOptions()
            .position(position)
            .title(title)
            .anchor(0.5f, 0.5f)

    companion object {
        private const val ICON_SIZE_DP = 32
    }
}
