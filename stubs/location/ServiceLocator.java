// Stand-in for the app maker's location library (io.belbevia.smartlocation, not served; the code names its
// entry point location.ServiceLocator, and also locator., locationprovider., lr. and tracking.ServiceLocator).
// Location is a device: the position is the one Android's LocationManager last reported, which under
// Robolectric a test or the start command sets (ShadowLocationManager.simulateLocation).
package location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ServiceLocator {
    private final Context context;

    private ServiceLocator(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ServiceLocator locate(Context context) {
        return new ServiceLocator(context);
    }

    /** The locator a screen (an activity, or a fragment through its context) holds. */
    public static ServiceLocator locatorFor(Context context) {
        return locate(context);
    }

    public static ServiceLocator locatorFor(androidx.fragment.app.Fragment fragment) {
        return locate(fragment.requireContext());
    }

    /** The location provider named by the key; this stand-in has one kind of provider. */
    public DataProvider findProvider(app.key.ProviderKey key) {
        return dataProvider();
    }

    public DataProvider defaultProvider() {
        return dataProvider();
    }

    public LocationSource locationSource() {
        return new LocationSource(context);
    }

    public DataProvider dataProvider() {
        return new DataProvider(context);
    }

    public static final class LocationSource {
        private final Context context;

        LocationSource(Context context) {
            this.context = context;
        }

        /** The newest fix any provider has; none without a fix or without the location permission. */
        public Location lastLocation() {
            return lastKnownLocation(context);
        }
    }

    static Location lastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return null;
        Location newest = null;
        try {
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return newest;
    }

    /** Location updates and single fixes for one screen. */
    public static final class DataProvider {
        private final Context context;
        private final Map<LocationUpdateCallback, LocationListener> updates = new HashMap<>();
        private MapReadyEvent callback;
        private boolean continuous;

        DataProvider(Context context) {
            this.context = context;
        }

        public LocationClient getClient() {
            return new LocationClient(context);
        }

        public DataProvider withCallback(MapReadyEvent callback) {
            this.callback = callback;
            return this;
        }

        /** There is no system dialog to show here: a device with location off is reported as a failure. */
        public DataProvider showResolutionDialog(boolean show) {
            return this;
        }

        public DataProvider continuous() {
            continuous = true;
            return this;
        }

        /** Reports whether location is on, to the callback given by withCallback. */
        public void request() {
            if (callback == null) return;
            if (CallbackRegistry.isLocationEnabled(context)) {
                callback.onSuccess(true);
            } else {
                callback.onFailure(new Exception("Location is switched off"));
            }
        }

        /** Gives the listener the device's last fix, then (when continuous) every new one until stopUpdates. */
        public void start(LocationUpdateCallback listener) {
            request();
            Location last = lastKnownLocation(context);
            if (last != null) listener.onLocationUpdated(last);
            if (!continuous || updates.containsKey(listener)) return;
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            LocationListener locationListener = listener::onLocationUpdated;
            try {
                for (String provider : manager.getAllProviders()) {
                    manager.requestLocationUpdates(provider, 0L, 0f, locationListener, Looper.getMainLooper());
                }
                updates.put(listener, locationListener);
            } catch (SecurityException e) {
                if (callback != null) callback.onFailure(e);
            }
        }

        public void stopUpdates(LocationUpdateCallback listener) {
            LocationListener locationListener = updates.remove(listener);
            if (locationListener != null) {
                ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
            }
        }

        public void release() {
            for (LocationUpdateCallback listener : new ArrayList<>(updates.keySet())) {
                stopUpdates(listener);
            }
        }
    }

    /** One fix: the success listeners get the device's last fix, the failure listeners hear there is none. */
    public static final class LocationClient {
        private final Context context;
        private final List<LocationUpdateCallback> successListeners = new ArrayList<>();
        private final List<LocationResultCallback> failureListeners = new ArrayList<>();
        private boolean posted;

        LocationClient(Context context) {
            this.context = context;
        }

        public LocationClient setPriorityHigh(boolean high) {
            return this;
        }

        public LocationClient addOnSuccessListener(LocationUpdateCallback listener) {
            successListeners.add(listener);
            deliverLater();
            return this;
        }

        public LocationClient addOnFailureListener(LocationResultCallback listener) {
            failureListeners.add(listener);
            deliverLater();
            return this;
        }

        private void deliverLater() {
            if (posted) return;
            posted = true;
            new Handler(Looper.getMainLooper()).post(() -> {
                Location location = lastKnownLocation(context);
                if (location != null) {
                    for (LocationUpdateCallback listener : successListeners) listener.onLocationUpdated(location);
                } else {
                    for (LocationResultCallback listener : failureListeners) {
                        listener.onFailure(new Exception("No location fix"));
                    }
                }
            });
        }
    }
}
