/*
 * Lazily creates one shared instance that reads the system location mode setting. The instance
 * keeps the application context, so a caller's Activity is not retained, and every later call
 * ignores its context argument.
 */
package device.location;

import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;

public class LocationSettings {
    private static LocationSettings instance;
    private final Context context;
    private final LocationManager locationManager;

    private LocationSettings(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationSettings getInstance(Context context) {
        if (instance == null) {
            instance = new LocationSettings(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isLocationModeOn() {
        int locationMode = 0;
        try {
            // A missing setting leaves locationMode at 0, which is
            // Settings.Secure.LOCATION_MODE_OFF and reads as off; any nonzero mode reads as on.
            locationMode = Settings.Secure.getInt(this.context.getContentResolver(), "location_mode");
        } catch (Settings.SettingNotFoundException e) {
        }
        return locationMode != 0;
    }
}
