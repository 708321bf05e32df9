// Stand-in for the app maker's location library (io.belbevia.smartlocation, not served); see ServiceLocator.
// The auth client asks it once for the position to send with a login or logout.
package location;

import android.content.Context;

public final class LocationProvider {

    private LocationProvider() {
    }

    /** Hands over the newest fix the device has (null without one or without the permission). */
    public static void requestLocation(Context context, LocationUpdateCallback callback) {
        callback.onLocationUpdated(ServiceLocator.lastKnownLocation(context));
    }

    /** The same, for a caller that waits at most timeoutMs for a fix: the device answers at once. */
    public static void requestLocation(Context context, long timeoutMs, LocationUpdateCallback callback) {
        requestLocation(context, callback);
    }
}
