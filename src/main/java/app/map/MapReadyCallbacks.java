/*
 * Converts a MapReadyHandler into the Google or Huawei OnMapReadyCallback. A handler that is an
 * XmsProxy yields its native callback. Any other handler receives, through dispatchMapReady, the
 * ready native map wrapped in a MapController.
 */
package app.map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.huawei.hms.maps.HuaweiMap;

import xms.ResultHolder;
import xms.XmsProxy;

public abstract class MapReadyCallbacks {
    public static OnMapReadyCallback toGoogle(final MapReadyHandler handler) {
        if (handler instanceof XmsProxy) {
            return (OnMapReadyCallback) ((XmsProxy) handler).getGInstance();
        } else {
            return new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {
                    // A new MapController is built on every ready event. The Google map fills the
                    // first ResultHolder slot.
                    handler.dispatchMapReady(new MapController(new ResultHolder(map, null)));
                }
            };
        }
    }

    public static com.huawei.hms.maps.OnMapReadyCallback toHuawei(final MapReadyHandler handler) {
        if (handler instanceof XmsProxy) {
            return (com.huawei.hms.maps.OnMapReadyCallback) ((XmsProxy) handler).getHInstance();
        } else {
            return new com.huawei.hms.maps.OnMapReadyCallback() {
                @Override
                public void onMapReady(HuaweiMap map) {
                    // The Huawei map fills the second ResultHolder slot, so the controller reads
                    // it from the Huawei side.
                    handler.dispatchMapReady(new MapController(new ResultHolder(null, map)));
                }
            };
        }
    }
}
