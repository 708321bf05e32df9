/*
 * Converts a MapController.MapClickCallback into the map-click listener of the Google or Huawei
 * maps SDK. An XmsProxy callback yields the native listener it holds. For any other callback, the
 * anonymous forwarder wraps the clicked native LatLng in an org.xms.g LatLng.
 */
package app.map;

import com.google.android.gms.maps.GoogleMap;
import com.huawei.hms.maps.HuaweiMap;

import xms.ResultHolder;
import xms.XmsProxy;

public abstract class MapClickListeners {
    public static GoogleMap.OnMapClickListener toGoogle(final MapController.MapClickCallback callback) {
        if (callback instanceof XmsProxy) {
            return (GoogleMap.OnMapClickListener) ((XmsProxy) callback).getGInstance();
        } else {
            return new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(com.google.android.gms.maps.model.LatLng latLng) {
                    // The Google LatLng fills the first ResultHolder slot and the second stays
                    // null. A null point is passed on as null.
                    callback.onMapClick(latLng == null ? null : new org.xms.g.maps.model.LatLng(new ResultHolder(latLng, null)));
                }
            };
        }
    }

    public static HuaweiMap.OnMapClickListener toHuawei(final MapController.MapClickCallback callback) {
        if (callback instanceof XmsProxy) {
            return (HuaweiMap.OnMapClickListener) ((XmsProxy) callback).getHInstance();
        } else {
            return new HuaweiMap.OnMapClickListener() {
                @Override
                public void onMapClick(com.huawei.hms.maps.model.LatLng latLng) {
                    // The Huawei LatLng fills the second slot, so the wrapper reads it from the
                    // Huawei side.
                    callback.onMapClick(latLng == null ? null : new org.xms.g.maps.model.LatLng(new ResultHolder(null, latLng)));
                }
            };
        }
    }
}
