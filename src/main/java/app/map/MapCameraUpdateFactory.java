/*
 * Builds MapCameraUpdate objects for camera moves, choosing at each call between the Huawei and
 * Google CameraUpdateFactory by xms.BuildFlags.isHms(). Each method logs the routed call under the
 * XMSRouter tag, unwraps its xms argument through getHInstance or getGInstance, and calls the
 * matching platform factory with the same numeric arguments. The result goes into one slot of an
 * xms.ResultHolder: the second slot for Huawei, the first for Google. The other slot is left null,
 * so a holder carries only the platform object chosen by the flag.
 */
package app.map;

import org.xms.g.maps.model.CameraPosition;
import org.xms.g.maps.model.LatLng;
import org.xms.g.maps.model.LatLngBounds;

public abstract class MapCameraUpdateFactory extends xms.XmsObjectBase{
    /**
     * Passes null to the base, so an instance made through this constructor holds no platform
     * object; all the factory methods are static.
     */
    protected  MapCameraUpdateFactory() {
        super(null);
    }


    public static MapCameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        // Precondition: cameraPosition must not be null, since getHInstance or getGInstance is
        // called on it directly in either branch.
        if(xms.BuildFlags.isHms()) {
            xms.Logger.log("XMSRouter", "com.huawei.hms.maps.CameraUpdateFactory.newCameraPosition(((com.huawei.hms.maps.model.CameraPosition) ((cameraPosition) == null ? null : (cameraPosition.getHInstance()))))");
            com.huawei.hms.maps.CameraUpdate hInstance = com.huawei.hms.maps.CameraUpdateFactory.newCameraPosition((com.huawei.hms.maps.model.CameraPosition) cameraPosition.getHInstance());
            // The Huawei result goes in the second ResultHolder slot with the first null; the
            // Google branch below mirrors this using the first slot.
            return new MapCameraUpdate(new xms.ResultHolder(null, hInstance) );
        }else {
            xms.Logger.log("XMSRouter", "com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(((com.google.android.gms.maps.model.CameraPosition) ((cameraPosition) == null ? null : (cameraPosition.getGInstance()))))");
            com.google.android.gms.maps.CameraUpdate gInstance = com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition((com.google.android.gms.maps.model.CameraPosition) cameraPosition.getGInstance());
            return new MapCameraUpdate(new xms.ResultHolder(gInstance, null) );
        }
    }


    public static MapCameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        if(xms.BuildFlags.isHms()) {
            xms.Logger.log("XMSRouter", "com.huawei.hms.maps.CameraUpdateFactory.newLatLngBounds(((com.huawei.hms.maps.model.LatLngBounds) ((bounds) == null ? null : (bounds.getHInstance()))), padding)");
            // padding is passed through unchanged as the space kept between the bounds and the map
            // edges, and bounds must be non-null because it is dereferenced directly.
            com.huawei.hms.maps.CameraUpdate hInstance = com.huawei.hms.maps.CameraUpdateFactory.newLatLngBounds((com.huawei.hms.maps.model.LatLngBounds) bounds.getHInstance(), padding);
            return new MapCameraUpdate(new xms.ResultHolder(null, hInstance) );
        }else {
            xms.Logger.log("XMSRouter", "com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(((com.google.android.gms.maps.model.LatLngBounds) ((bounds) == null ? null : (bounds.getGInstance()))), padding)");
            com.google.android.gms.maps.CameraUpdate gInstance = com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds((com.google.android.gms.maps.model.LatLngBounds) bounds.getGInstance(), padding);
            return new MapCameraUpdate(new xms.ResultHolder(gInstance, null) );
        }
    }


    public static MapCameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        if(xms.BuildFlags.isHms()) {
            xms.Logger.log("XMSRouter", "com.huawei.hms.maps.CameraUpdateFactory.newLatLngZoom(((com.huawei.hms.maps.model.LatLng) ((latLng) == null ? null : (latLng.getHInstance()))), zoom)");
            // latLng is unwrapped per platform as in newCameraPosition, while zoom is a plain
            // float that is forwarded without conversion.
            com.huawei.hms.maps.CameraUpdate hInstance = com.huawei.hms.maps.CameraUpdateFactory.newLatLngZoom((com.huawei.hms.maps.model.LatLng) latLng.getHInstance(), zoom);
            return new MapCameraUpdate(new xms.ResultHolder(null, hInstance) );
        }else {
            xms.Logger.log("XMSRouter", "com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(((com.google.android.gms.maps.model.LatLng) ((latLng) == null ? null : (latLng.getGInstance()))), zoom)");
            com.google.android.gms.maps.CameraUpdate gInstance = com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom((com.google.android.gms.maps.model.LatLng) latLng.getGInstance(), zoom);
            return new MapCameraUpdate(new xms.ResultHolder(gInstance, null) );
        }
    }


    /**
     * No xms object is taken here, so only the zoom value is forwarded and there is nothing to
     * unwrap or null-check.
     */
    public static MapCameraUpdate zoomTo(final float zoom) {
        if(xms.BuildFlags.isHms()) {
            xms.Logger.log("XMSRouter", "com.huawei.hms.maps.CameraUpdateFactory.zoomTo(zoom)");
            com.huawei.hms.maps.CameraUpdate hInstance = com.huawei.hms.maps.CameraUpdateFactory.zoomTo(zoom);
            return new MapCameraUpdate(new xms.ResultHolder(null, hInstance) );
        }else {
            xms.Logger.log("XMSRouter", "com.google.android.gms.maps.CameraUpdateFactory.zoomTo(zoom)");
            com.google.android.gms.maps.CameraUpdate gInstance = com.google.android.gms.maps.CameraUpdateFactory.zoomTo(zoom);
            return new MapCameraUpdate(new xms.ResultHolder(gInstance, null) );
        }
    }

}
