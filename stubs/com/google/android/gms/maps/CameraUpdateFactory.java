// Stand-in for Google Maps' CameraUpdateFactory (not served).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(current -> position);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(current -> new CameraPosition(latLng, zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(current -> new CameraPosition(current.target, zoom, current.tilt, current.bearing));
    }

    /** Centres the bounds and takes the largest zoom at which they fit the screen less the padding. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(current -> {
            double lngSpan = Math.max(bounds.northeast.longitude - bounds.southwest.longitude, 1e-6);
            double latSpan = Math.max(bounds.northeast.latitude - bounds.southwest.latitude, 1e-6);
            // Uses the fixed phone screen from Projection, not the map view's own size as the SDK
            // does, so the zoom ignores the real layout.
            double width = Math.max(Projection.SCREEN_WIDTH_DP - 2 * padding, 1);
            double height = Math.max(Projection.SCREEN_HEIGHT_DP - 2 * padding, 1);
            double zoom = Math.min(Projection.zoomForSpan(lngSpan, width), Projection.zoomForSpan(latSpan, height));
            return new CameraPosition(bounds.getCenter(), (float) Math.min(zoom, 21), current.tilt, current.bearing);
        });
    }
}
