/*
 * Static helpers decide whether location can be used and pick a location. The map's own
 * my-location fix comes first, then the device's last known location. Every path requires network
 * connectivity.
 */
package app.location

import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import androidx.core.content.PermissionChecker
import app.core.util.ConnectivityChecker
import app.map.MapController
import flags.BuildFlags
import location.ServiceLocator

abstract class UserLocation {

    companion object {

        fun hasLocationPermission(context: Context): Boolean {
            // When runtime permissions apply, either a fine or a coarse grant is enough, and
            // connectivity is still required. Otherwise connectivity alone decides.
            if (BuildFlags.isRuntimePermissionRequired()) {
                val hasPermissionFine = PermissionChecker.checkSelfPermission(
                    context, android.Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
                val hasPermissionCoarse = PermissionChecker.checkSelfPermission(
                    context, android.Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
                return ConnectivityChecker.isConnected(context) &&
                        (hasPermissionFine || hasPermissionCoarse)
            }
            return ConnectivityChecker.isConnected(context)
        }

        fun getBestLocation(googleMap: MapController, context: Context): Location? {
            val mapLocation = getMapLocation(googleMap, context)
            // Offline, getMapLocation has already returned null, so this branch returns null.
            if (!ConnectivityChecker.isConnected(context)) {
                return mapLocation
            }
            val deviceLocation = ServiceLocator.locate(context).locationSource().lastLocation()
            // The map's fix wins over the device's last location, and both may be null.
            return if (mapLocation != null) mapLocation else deviceLocation
        }

        fun getMapLocation(googleMap: MapController, context: Context): Location? {
            return if (ConnectivityChecker.isConnected(context) && googleMap.hasMyLocation()) {
                googleMap.getMyLocation()
            } else {
                null
            }
        }

    }

}
