package app.core.util;

import android.Manifest;
import android.content.Context;

import androidx.core.content.ContextCompat;

public abstract class ConnectivityChecker {

    /**
     * A null context returns false. 0 is PackageManager.PERMISSION_GRANTED.
     */
    public static boolean hasCameraPermission(Context context) {
        if (context == null) {
            return false;
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == 0;
    }

    public static boolean hasLocationPermission(Context context) {
        if (context == null) {
            return false;
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == 0;
    }
}
