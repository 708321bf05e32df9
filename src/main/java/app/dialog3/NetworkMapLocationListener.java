/*
 * Routes a map's my-location button clicks to NetworkMapFragment's static handler. It can convert
 * itself into either a Huawei or a Google listener, so one handler covers both map backends.
 */
package app.dialog3;

import com.google.android.gms.maps.GoogleMap;
import com.huawei.hms.maps.HuaweiMap;
import com.obvitix.transitia.fragment.NetworkMapFragment;

import app.map.MapController;
import app.map.MyLocationButtonListeners;

public final class NetworkMapLocationListener implements MapController.MyLocationListener {
    public final NetworkMapFragment fragment;

    /**
     * Unlike the direction listener, only the fragment is passed; the handler's boolean result is
     * returned as is.
     */
    @Override
    public final boolean onMyLocationButtonClick() {
        return NetworkMapFragment.handleMyLocationButtonClick(this.fragment);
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

    public NetworkMapLocationListener(NetworkMapFragment networkMapFragment) {
        fragment = networkMapFragment;
    }
}
