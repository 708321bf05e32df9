/*
 * Adapts a MapContainedTrackedFragment to MapReadyHandler. Huawei and Google callbacks come from
 * MapReadyCallbacks wrapping this handler, and dispatchMapReady hands the controller to the
 * fragment's static onMapReady.
 */
package app.ui.injection;

import com.huawei.hms.maps.OnMapReadyCallback;
import com.obvitix.transitia.fragment.tracked.MapContainedTrackedFragment;

import app.map.MapController;
import app.map.MapReadyCallbacks;
import app.map.MapReadyHandler;

public final class TrackedFragmentStateHandler implements MapReadyHandler {
    public final MapContainedTrackedFragment fragment;

    public TrackedFragmentStateHandler(MapContainedTrackedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public OnMapReadyCallback getHuaweiMapReadyCallback() {
        return MapReadyCallbacks.toHuawei(this);
    }

    @Override
    public com.google.android.gms.maps.OnMapReadyCallback getGoogleMapReadyCallback() {
        return MapReadyCallbacks.toGoogle(this);
    }

    @Override
    public final void dispatchMapReady(MapController controller) {
        // TrackedFragmentEventHandler calls notifyMapReadyAgain, whereas this handler routes to
        // onMapReady.
        MapContainedTrackedFragment.onMapReady(fragment, controller);
    }
}
