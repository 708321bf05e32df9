/*
 * Routes each fused-location call to either the HMS or the GMS location client, chosen per call by
 * BuildFlags.useHms(), and wraps the resulting platform task in a TaskResult. Wrapper arguments
 * are unwrapped with getHInstance or getGInstance, and null wrappers pass through as null. On HMS,
 * a one-shot current-location query is built from a single-update request whose callback completes
 * a ResultCallback. LocationCancelListener then calls back into cancelUpdates to unregister that
 * callback when the task is cancelled.
 */
package org.xms.g.location;

import android.location.Location;
import android.os.Looper;

import com.huawei.hms.location.LocationAvailability;
import com.huawei.hms.location.LocationCallback;

import gy.CancellationTokenWrapper;
import gy.ResultCallback;
import gy.TaskResult;
import xms.BuildFlags;
import xms.Logger;
import xms.ResultHolder;

import java.util.List;

import org.xms.g.common.api.ApiClientBase;

public class FusedLocationClient extends ApiClientBase {

    /**
     * Resolves to one Location or null. Under HMS the result arrives later through apiCallback,
     * while under GMS the platform's own task is wrapped directly. The GMS path dereferences
     * cancellationToken, so a null token throws there.
     */
    public TaskResult   getCurrentLocation2(int priority, CancellationTokenWrapper cancellationToken) {

        if (BuildFlags.useHms()) {
            Logger.log("XMSRouter", "((com.google.android.gms.location.FusedLocationProviderClient) this.getHInstance()).getCurrentLocation() not supported");

            // Created before the request is sent so that apiCallback can complete it, and it
            // carries the caller's cancellation token.
            ResultCallback cb = new ResultCallback(cancellationToken);

            // HMS has no getCurrentLocation, so request a single update instead
            com.huawei.hms.location.LocationRequest request = com.huawei.hms.location.LocationRequest.create()
                    .setNumUpdates(1)
                    .setPriority(priority)
                    .setExpirationDuration(30000L)
                    .setInterval(0L)
                    .setFastestInterval(0L);

            // Availability changes only reach the superclass and never complete cb, so only
            // onLocationResult sets a result.
            LocationCallback apiCallback = new LocationCallback() {
                @Override
                public void onLocationAvailability(LocationAvailability availability) {
                    super.onLocationAvailability(availability);
                }

                @Override
                public void onLocationResult(com.huawei.hms.location.LocationResult locationResult) {
                    super.onLocationResult(locationResult);
                    // One delivery is expected because of setNumUpdates(1). The first location is
                    // taken, and an empty list yields a null result instead of an exception from
                    // get(0).
                    List<Location> locations = locationResult.getLocations();

                    if (locations.size() > 0) {
                        cb.setResult(locations.get(0));
                    } else {
                        cb.setResult(null);
                    }
                }
            };

            ((com.huawei.hms.location.FusedLocationProviderClient) this.getHInstance()).requestLocationUpdates(request, apiCallback, Looper.getMainLooper());

            // The listener keeps this client and apiCallback, so cancelling the returned task
            // unregisters the HMS callback through cancelUpdates.
            return cb.getTaskResult().addCancelListener(new LocationCancelListener(this, apiCallback));
        } else {
            Logger.log("XMSRouter", "((com.google.android.gms.location.FusedLocationProviderClient) this.getGInstance()).getCurrentLocation(priority, cancellationToken)");

            // GMS supports the call natively, so the token's GMS instance is passed through and
            // the task needs no further adaptation.
            com.google.android.gms.tasks.Task<android.location.Location> task = ((com.google.android.gms.location.FusedLocationProviderClient) this.getGInstance()).getCurrentLocation(priority, (com.google.android.gms.tasks.CancellationToken) cancellationToken.getGInstance());

            // ResultHolder takes the GMS task first and the HMS task second, which is why the HMS
            // branches pass null first.
            return new TaskResult.TaskResultImpl(new ResultHolder<Location>(task,null));
        }
    }



    /**
     * Static entry point for LocationCancelListener, which cannot reach the private removeUpdates
     * itself.
     */
    public static void cancelUpdates(FusedLocationClient client, LocationCallback callback) {
        client.removeUpdates(callback);
    }

    /**
     * Always targets the HMS client, matching the HMS-only apiCallback that getCurrentLocation2
     * registers.
     */
    private void removeUpdates(LocationCallback apiCallback) {

        ((com.huawei.hms.location.FusedLocationProviderClient) this.getHInstance()).removeLocationUpdates(apiCallback);
    }

    /**
     * Removal matches the unwrapped platform callback, so pass the same wrapper that was given to
     * requestLocationUpdates2. A null callback is forwarded as null.
     */
    public TaskResult removeLocationUpdates2(ButtonTypes callback) {

        if (BuildFlags.useHms()) {
            Logger.log("XMSRouter", "((com.huawei.hms.location.FusedLocationProviderClient) this.getHInstance()).removeLocationUpdates(((com.huawei.hms.location.LocationCallback) ((callback) == null ? null : (callback.getHInstance()))))");
            com.huawei.hmf.tasks.Task<Void> task = ((com.huawei.hms.location.FusedLocationProviderClient) this.getHInstance()).removeLocationUpdates((com.huawei.hms.location.LocationCallback) ((callback) == null ? null : (callback.getHInstance())));

            return new TaskResult.TaskResultImpl(new ResultHolder<Void>(null, task));
        }

        Logger.log("XMSRouter", "((com.google.android.gms.location.FusedLocationProviderClient) this.getGInstance()).removeLocationUpdates(((com.google.android.gms.location.LocationCallback) ((callback) == null ? null : (callback.getGInstance()))))");
        com.google.android.gms.tasks.Task<Void> task = ((com.google.android.gms.location.FusedLocationProviderClient) this.getGInstance()).removeLocationUpdates((com.google.android.gms.location.LocationCallback) ((callback) == null ? null : (callback.getGInstance())));

        return new TaskResult.TaskResultImpl(new ResultHolder<Void>(task, null));
    }

    /**
     * A null request or callback is forwarded as null instead of being unwrapped. The looper is
     * passed unchanged and sets the thread on which callback results are delivered.
     */
    public TaskResult requestLocationUpdates2(LocationRequest request, ButtonTypes callback, Looper looper) {

        if (BuildFlags.useHms()) {
            Logger.log("XMSRouter", "((com.huawei.hms.location.FusedLocationProviderClient) this.getHInstance()).requestLocationUpdates(((com.huawei.hms.location.LocationRequest) ((request) == null ? null : (request.getHInstance()))), ((com.huawei.hms.location.LocationCallback) ((callback) == null ? null : (callback.getHInstance()))), looper)");
            com.huawei.hmf.tasks.Task<Void> task = ((com.huawei.hms.location.FusedLocationProviderClient) this.getHInstance()).requestLocationUpdates((com.huawei.hms.location.LocationRequest) ((request) == null ? null : (request.getHInstance())), (com.huawei.hms.location.LocationCallback) ((callback) == null ? null : (callback.getHInstance())), looper);

            return new TaskResult.TaskResultImpl(new ResultHolder<Void>(null, task));
        }

        Logger.log("XMSRouter", "((com.google.android.gms.location.FusedLocationProviderClient) this.getGInstance()).requestLocationUpdates(((com.google.android.gms.location.LocationRequest) ((request) == null ? null : (request.getGInstance()))), ((com.google.android.gms.location.LocationCallback) ((callback) == null ? null : (callback.getGInstance()))), looper)");
        com.google.android.gms.tasks.Task<Void> task = ((com.google.android.gms.location.FusedLocationProviderClient) this.getGInstance()).requestLocationUpdates((com.google.android.gms.location.LocationRequest) ((request) == null ? null : (request.getGInstance())), (com.google.android.gms.location.LocationCallback) ((callback) == null ? null : (callback.getGInstance())), looper);

        return new TaskResult.TaskResultImpl(new ResultHolder<Void>(task, null));
    }

    public FusedLocationClient(ResultHolder holder) {
        super(holder);
    }


}
