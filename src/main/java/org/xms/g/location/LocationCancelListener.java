/*
 * Cancel hook for the HMS single-update location query. It keeps the client and the HMS callback
 * that getCurrentLocation2 registered, and unregisters that callback once the task is cancelled.
 * Task and listener conversions are delegated to ListenerBridge.
 */
package org.xms.g.location;

import com.google.android.gms.tasks.OnCanceledListener;
import com.huawei.hms.location.LocationCallback;

import gy.CancelListenerSource;
import gy.ListenerBridge;
import ua.TaskHandle;

public final class LocationCancelListener implements CancelListenerSource {
    public final FusedLocationClient client;
    public final LocationCallback callback;

    public LocationCancelListener(FusedLocationClient client, LocationCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public TaskHandle toTask() {
        return ListenerBridge.toTask(this);
    }

    @Override
    public OnCanceledListener getOnCanceledListener() {
        return ListenerBridge.getOnCanceledListener(this);
    }

    /**
     * Goes through the static cancelUpdates because removeUpdates is private to
     * FusedLocationClient.
     */
    @Override
    public final void onCanceled() {
        FusedLocationClient.cancelUpdates(this.client, this.callback);
    }
}
