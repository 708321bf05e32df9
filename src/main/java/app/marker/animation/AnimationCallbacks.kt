package app.marker.animation

import org.xms.g.maps.model.LatLng

/**
 * Gives the position of a moving marker at a fraction of its way from start to end.
 */
interface AnimationCallbacks {
    fun interpolate(fraction: Float, start: LatLng, end: LatLng): LatLng

    /**
     * Moves in a straight line in latitude and longitude.
     */
    class AnimationCallback : AnimationCallbacks {
        override fun interpolate(fraction: Float, start: LatLng, end: LatLng): LatLng {
            val lat = (end.latitude - start.latitude) * fraction + start.latitude
            val lng = (end.longitude - start.longitude) * fraction + start.longitude
            return LatLng(lat, lng)
        }
    }
}
