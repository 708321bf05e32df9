/*
 * Holds the default map center as a public, mutable static LatLng given as latitude and longitude.
 */
package com.obvitix.transitia.setting;

import org.xms.g.maps.model.LatLng;

public abstract class MapDefaults {
    public static LatLng defaultCenter = new LatLng(13.764944,100.5366778);
}
