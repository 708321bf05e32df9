/*
 * One stateless function turns two coordinates into metres. The earth is treated as a sphere of
 * one fixed radius, so results differ slightly from distances on an ellipsoid.
 */
package geo

import org.xms.g.maps.model.LatLng
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Great-circle distance between two points, in metres (haversine on a spherical earth).
 */
object DistanceUtils {
    private const val EARTH_RADIUS_METERS = 6371009.0

    @JvmStatic
    fun distance(from: LatLng, to: LatLng): Double {
        val lat1 = Math.toRadians(from.latitude)
        val lat2 = Math.toRadians(to.latitude)
        val dLat = lat2 - lat1
        val dLng = Math.toRadians(to.longitude - from.longitude)
        val h = sin(dLat / 2) * sin(dLat / 2) + cos(lat1) * cos(lat2) * sin(dLng / 2) * sin(dLng / 2)
        // Clamping to 1 keeps asin defined when rounding pushes sqrt(h) just above 1 for nearly
        // opposite points.
        return 2 * EARTH_RADIUS_METERS * asin(min(1.0, sqrt(h)))
    }
}
