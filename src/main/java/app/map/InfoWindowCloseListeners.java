/*
 * Converts a MapController.InfoWindowCloseCallback into the info-window-close listener of the
 * Google or Huawei maps SDK. An XmsProxy callback yields the native listener it holds. For any
 * other callback, the anonymous forwarder wraps each native Marker in an org.xms.g Marker before
 * calling onInfoWindowClose.
 */
package app.map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.huawei.hms.maps.HuaweiMap;

import xms.ResultHolder;
import xms.XmsProxy;

public abstract class InfoWindowCloseListeners {
    public static GoogleMap.OnInfoWindowCloseListener toGoogle(final MapController.InfoWindowCloseCallback callback) {
        if (callback instanceof XmsProxy) {
            return (GoogleMap.OnInfoWindowCloseListener) ((XmsProxy) callback).getGInstance();
        } else {
            return new GoogleMap.OnInfoWindowCloseListener() {
                @Override
                public void onInfoWindowClose(Marker marker) {
                    // The Google marker goes in the first ResultHolder slot and the Huawei slot
                    // stays null. A null marker is passed on as null rather than as an empty
                    // wrapper.
                    callback.onInfoWindowClose(marker == null ? null : new org.xms.g.maps.model.Marker(new ResultHolder(marker, null)));
                }
            };
        }
    }

    public static HuaweiMap.OnInfoWindowCloseListener toHuawei(final MapController.InfoWindowCloseCallback callback) {
        if (callback instanceof XmsProxy) {
            return (HuaweiMap.OnInfoWindowCloseListener) ((XmsProxy) callback).getHInstance();
        } else {
            return new HuaweiMap.OnInfoWindowCloseListener() {
                @Override
                public void onInfoWindowClose(com.huawei.hms.maps.model.Marker marker) {
                    // The Huawei marker takes the second slot, the reverse of toGoogle, so the
                    // wrapper reads the native object from the side that matches this SDK.
                    callback.onInfoWindowClose(marker == null ? null : new org.xms.g.maps.model.Marker(new ResultHolder(null, marker)));
                }
            };
        }
    }
}
