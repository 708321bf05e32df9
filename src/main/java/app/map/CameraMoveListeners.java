/*
 * Converts a MapController.CameraMoveCallback into the camera-move listener of the Google or
 * Huawei maps SDK. An XmsProxy callback yields the native listener it holds. Any other callback is
 * wrapped in an anonymous listener that forwards each onCameraMove.
 */
package app.map;

import com.google.android.gms.maps.GoogleMap;
import com.huawei.hms.maps.HuaweiMap;

import xms.XmsProxy;

public abstract class CameraMoveListeners {
    public static GoogleMap.OnCameraMoveListener toGoogle(final MapController.CameraMoveCallback callback) {
        if (callback instanceof XmsProxy) {
            // A proxy callback must hold a Google-side object of this listener type, or the cast
            // throws ClassCastException.
            return (GoogleMap.OnCameraMoveListener) ((XmsProxy) callback).getGInstance();
        } else {
            return new GoogleMap.OnCameraMoveListener() {
                @Override
                public void onCameraMove() {
                    callback.onCameraMove();
                }
            };
        }
    }

    public static HuaweiMap.OnCameraMoveListener toHuawei(final MapController.CameraMoveCallback callback) {
        if (callback instanceof XmsProxy) {
            // Same unwrapping as toGoogle, but reads the Huawei-side instance of the proxy.
            return (HuaweiMap.OnCameraMoveListener) ((XmsProxy) callback).getHInstance();
        } else {
            return new HuaweiMap.OnCameraMoveListener() {
                @Override
                public void onCameraMove() {
                    callback.onCameraMove();
                }
            };
        }
    }
}
