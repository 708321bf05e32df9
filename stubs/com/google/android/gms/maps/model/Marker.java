// Stand-in for Google Maps' Marker (not served): a marker on the map, keeping what it is given.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private LatLng position;
    private BitmapDescriptor icon;
    private float zIndex;
    private boolean visible;
    private String title;
    private float rotation;
    private float alpha = 1f;
    private Object tag;
    private boolean infoWindowShown;
    private float infoWindowAnchorU;
    private float infoWindowAnchorV;

    /**
     * The anchor and flat settings from the options are not copied, so they have no effect in this
     * stub.
     */
    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        position = options.position;
        icon = options.icon;
        zIndex = options.zIndex;
        visible = options.visible;
        title = options.title;
        alpha = options.alpha;
        rotation = options.rotation;
        infoWindowAnchorU = options.infoWindowAnchorU;
        infoWindowAnchorV = options.infoWindowAnchorV;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setInfoWindowAnchor(float u, float v) {
        infoWindowAnchorU = u;
        infoWindowAnchorV = v;
    }

    /**
     * This sets a flag on this marker only, so several markers can report an open window. The real
     * map shows one info window at a time.
     */
    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        infoWindowShown = false;
        map.removeMarker(this);
    }
}
