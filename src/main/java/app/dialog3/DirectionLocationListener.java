/*
 * Connects a map's my-location button to DirectionFragment. A click is passed, together with the
 * MapController it came from, to a static handler on the fragment. The listener can also turn
 * itself into a Huawei or a Google map listener, so the same handler serves either map backend.
 */
package app.dialog3;

import com.google.android.gms.maps.GoogleMap;
import com.huawei.hms.maps.HuaweiMap;
import com.obvitix.transitia.fragment.DirectionFragment;

import app.map.MapController;
import app.map.MyLocationButtonListeners;

public final class DirectionLocationListener implements MapController.MyLocationListener {
    public final MapController controller;
    public final DirectionFragment fragment;

    /**
     * Delegates to the fragment's static handler, passing the controller as well, and returns that
     * handler's boolean unchanged.
     */
    @Override
    public final boolean onMyLocationButtonClick() {
        return DirectionFragment.handleMyLocationButtonClick(this.fragment, this.controller);
    }

    /**
     * Both conversions wrap this object, so clicks from either backend reach the same handler.
     */
    @Override
    public HuaweiMap.OnMyLocationButtonClickListener asHuaweiListener() {
        return MyLocationButtonListeners.toHuawei(this);
    }

    @Override
    public GoogleMap.OnMyLocationButtonClickListener asGoogleListener() {
        return MyLocationButtonListeners.toGoogle(this);
    }

    public DirectionLocationListener(DirectionFragment directionFragment, MapController mapController) {
        fragment = directionFragment;
        controller = mapController;
    }
}
