// Stand-in for the app maker's location library (io.belbevia.smartlocation, not served); see ServiceLocator.
// Asks for the location permission through the activity-result API and reports the answer.
package location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.Map;

public abstract class CallbackRegistry {

    public interface BooleanCallback {
        void onResult(boolean granted);

        default void onFailure(Exception e) {
        }
    }

    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private final Activity activity;
    private final ActivityResultLauncher<String[]> launcher;
    private BooleanCallback pending;

    public CallbackRegistry(Activity activity, ActivityResultCaller activityResultCaller) {
        this.activity = activity;
        this.launcher = activityResultCaller.registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionResult);
    }

    /** Told when the user refuses the permission. */
    public abstract void onPermissionDenied(BooleanCallback callback);

    public static boolean hasPermission(Context context) {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) return true;
        }
        return false;
    }

    /** Whether the device's location setting is on. */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isLocationEnabled();
    }

    /** Whether a location service can give a position here: the device has location switched on. */
    public static boolean isAvailable(Context context) {
        return isLocationEnabled(context);
    }

    /** Reports at once when the permission is held, else asks for it first. */
    public void registerCallback(BooleanCallback callback) {
        if (hasPermission(activity)) {
            callback.onResult(true);
        } else {
            requestPermission(false, callback);
        }
    }

    public void requestPermission(boolean force, BooleanCallback callback) {
        if (!force && hasPermission(activity)) {
            callback.onResult(true);
            return;
        }
        pending = callback;
        launcher.launch(PERMISSIONS);
    }

    private void onPermissionResult(Map<String, Boolean> result) {
        BooleanCallback callback = pending;
        pending = null;
        if (callback == null) return;
        if (result.containsValue(Boolean.TRUE)) {
            callback.onResult(true);
        } else {
            onPermissionDenied(callback);
        }
    }
}
