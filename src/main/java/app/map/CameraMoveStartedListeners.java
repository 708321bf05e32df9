/*
 * Converts a MapController.CameraMoveStartedCallback into the move-started listener of the Google
 * or Huawei maps SDK, and supplies the SDK's move-reason constants. The converters unwrap an
 * XmsProxy to its native listener, or else wrap the callback in a forwarder. The reason getters
 * pick an SDK at call time through BuildFlags.isHms, log the constant's full name under the
 * "XMSRouter" tag, then return that SDK's value.
 */
package app.map;

import com.google.android.gms.maps.GoogleMap;
import com.huawei.hms.maps.HuaweiMap;

import xms.BuildFlags;
import xms.Logger;
import xms.XmsProxy;

public abstract class CameraMoveStartedListeners {
    public static GoogleMap.OnCameraMoveStartedListener toGoogle(final MapController.CameraMoveStartedCallback callback) {
        // A proxy callback must hold a Google-side object of this listener type, or the cast
        // throws ClassCastException.
        if (callback instanceof XmsProxy) {
            return (GoogleMap.OnCameraMoveStartedListener) ((XmsProxy) callback).getGInstance();
        } else {
            return new GoogleMap.OnCameraMoveStartedListener() {
                @Override
                public void onCameraMoveStarted(int reason) {
                    // The reason int is the SDK's own code, passed on unchanged, so callers should
                    // compare it with gestureReason() and its siblings rather than hard-coding one
                    // SDK's constant.
                    callback.onCameraMoveStarted(reason);
                }
            };
        }
    }

    public static HuaweiMap.OnCameraMoveStartedListener toHuawei(final MapController.CameraMoveStartedCallback callback) {
        if (callback instanceof XmsProxy) {
            return (HuaweiMap.OnCameraMoveStartedListener) ((XmsProxy) callback).getHInstance();
        } else {
            return new HuaweiMap.OnCameraMoveStartedListener() {
                @Override
                public void onCameraMoveStarted(int reason) {
                    // Forwards the Huawei SDK's reason code as is; it matches the getters below
                    // only when BuildFlags.isHms is true.
                    callback.onCameraMoveStarted(reason);
                }
            };
        }
    }

    /**
     * Reports a camera move started by a user gesture. The choice between SDKs is made on every
     * call, not cached.
     */
    public static int gestureReason() {
        if (BuildFlags.isHms()) {
            Logger.log("XMSRouter", "com.huawei.hms.maps.HuaweiMap.OnCameraMoveStartedListener.REASON_GESTURE");
            return HuaweiMap.OnCameraMoveStartedListener.REASON_GESTURE;
        } else {
            Logger.log("XMSRouter", "com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE");
            return GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE;
        }
    }

    /**
     * Reports a move started by an animation the app requested, resolved per call like
     * gestureReason.
     */
    public static int developerAnimationReason() {
        if (BuildFlags.isHms()) {
            Logger.log("XMSRouter", "com.huawei.hms.maps.HuaweiMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION");
            return HuaweiMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION;
        } else {
            Logger.log("XMSRouter", "com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION");
            return GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION;
        }
    }

    /**
     * Reports a move started by an API animation, resolved per call like gestureReason.
     */
    public static int apiAnimationReason() {
        if (BuildFlags.isHms()) {
            Logger.log("XMSRouter", "com.huawei.hms.maps.HuaweiMap.OnCameraMoveStartedListener.REASON_API_ANIMATION");
            return HuaweiMap.OnCameraMoveStartedListener.REASON_API_ANIMATION;
        } else {
            Logger.log("XMSRouter", "com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION");
            return GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION;
        }
    }
}
