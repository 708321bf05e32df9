// Stand-in for Google Maps' MapStyleOptions (not served): the style JSON a map is drawn with.
package com.google.android.gms.maps.model;

public final class MapStyleOptions {
    public final String json;

    public MapStyleOptions(String json) {
        this.json = json;
    }
}
