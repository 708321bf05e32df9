/*
 * Wraps an optional camera-animation callback so that it can be handed to either the Google or the
 * Huawei map SDK through the shared adapters. A finish writes a log line and then forwards
 * onFinish, and a cancel forwards onCancel. Either event is dropped when the wrapped callback is
 * null.
 */
package app.map2;

import com.google.android.gms.maps.GoogleMap;
import com.huawei.hms.maps.HuaweiMap;

import app.map.CallbackAdapters;
import logging.Logger;

class CameraCallback implements app.map.MapController.CameraCallback {
    final MapController controller;
    final app.map.MapController.CameraCallback callback;

    CameraCallback(
            MapController controller,
            app.map.MapController.CameraCallback callback
    ) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public GoogleMap.CancelableCallback getGoogleCallback() {
        return CallbackAdapters.toGoogleCancelableCallback(this);
    }

    @Override
    public HuaweiMap.CancelableCallback getHuaweiCallback() {
        return CallbackAdapters.toHuaweiCancelableCallback(this);
    }

    @Override
    public void onCancel() {
        app.map.MapController.CameraCallback callback = this.callback;
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void onFinish() {
        // This line is logged on every finish, even when there is no wrapped callback to tell.
        Logger.info("GPS set on");

        app.map.MapController.CameraCallback callback = this.callback;
        if (callback != null) {
            callback.onFinish();
        }
    }
}
