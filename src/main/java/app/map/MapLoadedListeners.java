/*
 * Converts a MapController.MapLoadedCallback into the map-loaded callback of the Google or Huawei
 * maps SDK. An XmsProxy callback yields the native callback it holds. Any other callback is
 * wrapped in an anonymous forwarder that calls onMapLoaded.
 */
package app.map;

import com.google.android.gms.maps.GoogleMap;
import com.huawei.hms.maps.HuaweiMap;

import xms.XmsProxy;

public abstract class MapLoadedListeners {
    public static GoogleMap.OnMapLoadedCallback toGoogle(final MapController.MapLoadedCallback callback) {
        if (callback instanceof XmsProxy) {
            // A proxy callback must hold a Google-side object of this callback type, or the cast
            // throws ClassCastException.
            return (GoogleMap.OnMapLoadedCallback) ((XmsProxy) callback).getGInstance();
        } else {
            return new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    callback.onMapLoaded();
                }
            };
        }
    }

    public static HuaweiMap.OnMapLoadedCallback toHuawei(final MapController.MapLoadedCallback callback) {
        if (callback instanceof XmsProxy) {
            // Same unwrapping as toGoogle, but reads the Huawei-side instance of the proxy.
            return (HuaweiMap.OnMapLoadedCallback) ((XmsProxy) callback).getHInstance();
        } else {
            return new HuaweiMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    callback.onMapLoaded();
                }
            };
        }
    }
}
