// Stand-in for Google Maps' Projection (not served): the part of the world a phone-sized screen shows
// at the current camera position.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    static final double SCREEN_WIDTH_DP = 411;
    static final double SCREEN_HEIGHT_DP = 731;
    private static final double TILE_DP = 256;

    private final CameraPosition position;
    private final int[] padding;

    Projection(CameraPosition position, int[] padding) {
        this.position = position;
        this.padding = padding.clone();
    }

    static double spanForZoom(double zoom, double sizeDp) {
        return sizeDp * 360 / (TILE_DP * Math.pow(2, zoom));
    }

    static double zoomForSpan(double span, double sizeDp) {
        return Math.log(sizeDp * 360 / (TILE_DP * span)) / Math.log(2);
    }

    public VisibleRegion getVisibleRegion() {
        // A fixed phone-sized screen and an even scale in degrees set the region here, where the
        // SDK measures the map view and uses the Mercator projection.
        double lngHalf = spanForZoom(position.zoom, SCREEN_WIDTH_DP) / 2;
        double latHalf = spanForZoom(position.zoom, SCREEN_HEIGHT_DP) / 2;
        LatLng t = position.target;
        return new VisibleRegion(new LatLngBounds(new LatLng(t.latitude - latHalf, t.longitude - lngHalf),
                new LatLng(t.latitude + latHalf, t.longitude + lngHalf)));
    }
}
