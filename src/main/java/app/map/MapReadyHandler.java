/*
 * Map-ready contract that exposes each SDK's native ready callback and receives the wrapped map
 * through dispatchMapReady.
 */
package app.map;

import xms.XmsListenerBase;

public interface MapReadyHandler extends XmsListenerBase {
    com.huawei.hms.maps.OnMapReadyCallback getHuaweiMapReadyCallback();

    com.google.android.gms.maps.OnMapReadyCallback getGoogleMapReadyCallback();

    void dispatchMapReady(MapController controller);
}
