/*
 * Converts a MapController.CameraCallback into the cancelable camera callback of either the Google
 * or the Huawei map API. Proxy callbacks hand back their existing platform object, and any other
 * callback is wrapped in an adapter that forwards both events.
 */
package app.map;

import com.google.android.gms.maps.GoogleMap;

public abstract class CallbackAdapters {

    public static GoogleMap.CancelableCallback toGoogleCancelableCallback(MapController.CameraCallback callback) {
        // For an xms.XmsProxy, the result of getGInstance is cast and returned as is. A null
        // callback fails this test, so it is wrapped and fails only when an event is forwarded.
        if (callback instanceof xms.XmsProxy) {
            return (GoogleMap.CancelableCallback) ((xms.XmsProxy) callback).getGInstance();
        } else {
            return new GoogleMap.CancelableCallback() {
                @Override
                public void onCancel() {
                    callback.onCancel();
                }

                @Override
                public void onFinish() {
                    callback.onFinish();
                }
            };
        }
    }

    public static com.huawei.hms.maps.HuaweiMap.CancelableCallback toHuaweiCancelableCallback(MapController.CameraCallback callback) {
        // This makes the same choice as the Google variant, using getHInstance for the Huawei
        // side.
        if (callback instanceof xms.XmsProxy) {
            return (com.huawei.hms.maps.HuaweiMap.CancelableCallback) ((xms.XmsProxy) callback).getHInstance();
        } else {
            return new com.huawei.hms.maps.HuaweiMap.CancelableCallback() {
                @Override
                public void onCancel() {
                    callback.onCancel();
                }

                @Override
                public void onFinish() {
                    callback.onFinish();
                }
            };
        }
    }

}
