/*
 * Converts a MapController.MarkerClickCallback into the marker-click listener of the Google or
 * Huawei maps SDK. An XmsProxy callback yields the native listener it holds. For any other
 * callback, the forwarder wraps the clicked native Marker and hands the callback's boolean result
 * back to the SDK.
 */
package app.map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.huawei.hms.maps.HuaweiMap;

import xms.ResultHolder;
import xms.XmsProxy;

public abstract class MarkerClickListeners {
    public static GoogleMap.OnMarkerClickListener toGoogle(final MapController.MarkerClickCallback callback) {
        if (callback instanceof XmsProxy) {
            return (GoogleMap.OnMarkerClickListener) ((XmsProxy) callback).getGInstance();
        } else {
            return new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // The Google marker fills the first ResultHolder slot. A null marker is passed
                    // as null. Whatever boolean the callback returns becomes the listener's answer
                    // to the SDK.
                    return callback.onMarkerClick(marker == null ? null : new org.xms.g.maps.model.Marker(new ResultHolder(marker, null)));
                }
            };
        }
    }

    public static HuaweiMap.OnMarkerClickListener toHuawei(final MapController.MarkerClickCallback callback) {
        if (callback instanceof XmsProxy) {
            return (HuaweiMap.OnMarkerClickListener) ((XmsProxy) callback).getHInstance();
        } else {
            return new HuaweiMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(com.huawei.hms.maps.model.Marker marker) {
                    // The Huawei marker fills the second slot. Null handling and the boolean
                    // result work as in toGoogle.
                    return callback.onMarkerClick(marker == null ? null : new org.xms.g.maps.model.Marker(new ResultHolder(null, marker)));
                }
            };
        }
    }
}
