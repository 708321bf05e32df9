// Stand-in for the app maker's location library (io.belbevia.smartlocation, not served; the code names its
// entry point location.ServiceLocator, and also locator., locationprovider., lr. and tracking.ServiceLocator).
// Location is a device: the position is the one Android's LocationManager last reported, which under
// Robolectric a test or the start command sets (ShadowLocationManager.simulateLocation).
package location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public final class ServiceLocator {
    private final Context context;

    private ServiceLocator(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ServiceLocator locate(Context context) {
        return new ServiceLocator(context);
    }

    public LocationSource locationSource() {
        return new LocationSource(context);
    }

    public static final class LocationSource {
        private final Context context;

        LocationSource(Context context) {
            this.context = context;
        }

        /** The newest fix any provider has; none without a fix or without the location permission. */
        public Location lastLocation() {
            return lastKnownLocation(context);
        }
    }

    static Location lastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return null;
        Location newest = null;
        try {
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return newest;
    }
}
