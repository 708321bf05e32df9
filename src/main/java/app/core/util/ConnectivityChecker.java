/*
 * Static helpers that answer permission and network questions from a Context, each returning false
 * for a null context. The permission checks compare ContextCompat.checkSelfPermission against 0,
 * and isConnected asks ConnectivityManager for the active network.
 */
package app.core.util;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

public abstract class ConnectivityChecker {

    public static boolean hasCameraPermission(Context context) {
        if (context == null) {
            return false;
        }
        // 0 is PackageManager.PERMISSION_GRANTED; a denied permission returns -1 and so yields
        // false.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == 0;
    }

    public static boolean hasLocationPermission(Context context) {
        if (context == null) {
            return false;
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == 0;
    }

    /**
     * True while the device has a connected network. A null context returns false.
     */
    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both end as a null info, which gives
        // false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
