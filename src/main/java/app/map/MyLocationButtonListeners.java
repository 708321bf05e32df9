/*
 * Converts a MapController.MyLocationListener into the my-location-button listener of the Google
 * or Huawei maps SDK. An XmsProxy callback yields the native listener it holds. For any other
 * callback, the forwarder calls onMyLocationButtonClick and returns its boolean to the SDK
 * unchanged.
 */
package app.map;

import com.google.android.gms.maps.GoogleMap;
import com.huawei.hms.maps.HuaweiMap;

import xms.XmsProxy;

public abstract class MyLocationButtonListeners {
    public static GoogleMap.OnMyLocationButtonClickListener toGoogle(final MapController.MyLocationListener callback) {
        if (callback instanceof XmsProxy) {
            // A proxy callback must hold a Google-side object of this listener type, or the cast
            // throws ClassCastException.
            return (GoogleMap.OnMyLocationButtonClickListener) ((XmsProxy) callback).getGInstance();
        } else {
            return new GoogleMap.OnMyLocationButtonClickListener() {
                @Override
                public boolean onMyLocationButtonClick() {
                    // The callback's boolean is the only value sent back to the Google SDK;
                    // nothing is added or changed here.
                    return callback.onMyLocationButtonClick();
                }
            };
        }
    }

    public static HuaweiMap.OnMyLocationButtonClickListener toHuawei(final MapController.MyLocationListener callback) {
        if (callback instanceof XmsProxy) {
            // Same unwrapping as toGoogle, but reads the Huawei-side instance of the proxy.
            return (HuaweiMap.OnMyLocationButtonClickListener) ((XmsProxy) callback).getHInstance();
        } else {
            return new HuaweiMap.OnMyLocationButtonClickListener() {
                @Override
                public boolean onMyLocationButtonClick() {
                    return callback.onMyLocationButtonClick();
                }
            };
        }
    }
}
