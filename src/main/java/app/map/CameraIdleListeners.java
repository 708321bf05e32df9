/*
 * Converts a MapController.CameraIdleCallback into the camera-idle listener of the Google or
 * Huawei maps SDK. Each converter hands back the native listener an XmsProxy already holds. Any
 * other callback is wrapped in an anonymous listener that forwards onCameraIdle.
 */
package app.map;

import com.google.android.gms.maps.GoogleMap;
import com.huawei.hms.maps.HuaweiMap;

import xms.XmsProxy;

public abstract class CameraIdleListeners {
    public static GoogleMap.OnCameraIdleListener toGoogle(final MapController.CameraIdleCallback callback) {
        if (callback instanceof XmsProxy) {
            // A proxy callback must hold a Google-side object of this listener type, or the cast
            // throws ClassCastException.
            return (GoogleMap.OnCameraIdleListener) ((XmsProxy) callback).getGInstance();
        } else {
            return new GoogleMap.OnCameraIdleListener() {
                @Override
                public void onCameraIdle() {
                    callback.onCameraIdle();
                }
            };
        }
    }

    public static HuaweiMap.OnCameraIdleListener toHuawei(final MapController.CameraIdleCallback callback) {
        if (callback instanceof XmsProxy) {
            // Same unwrapping as toGoogle, but reads the Huawei-side instance of the proxy.
            return (HuaweiMap.OnCameraIdleListener) ((XmsProxy) callback).getHInstance();
        } else {
            return new HuaweiMap.OnCameraIdleListener() {
                @Override
                public void onCameraIdle() {
                    callback.onCameraIdle();
                }
            };
        }
    }
}
