// Stand-in for the app maker's location library (io.belbevia.smartlocation, not served); see ServiceLocator.
package location;

import android.location.Location;

public interface LocationUpdateCallback {
    void onLocationUpdated(Location location);
}
