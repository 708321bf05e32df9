/*
 * Static, non-final fields hold the drawable ids of map stop and vehicle markers, so reassigning
 * one changes the drawable every later reader gets.
 */
package style;

import com.obvitix.transitia.R;

/**
 * Drawable resource ids of the map's stop and vehicle markers.
 */
public abstract class MarkerDrawables {
    public static int defaultNode = R.drawable.marker_node_default;
    public static int mainNode = R.drawable.marker_node_main;
    public static int startNode = R.drawable.marker_node_start;
    public static int stopNode = R.drawable.marker_node_stop;
    public static int interchangeNode = R.drawable.marker_node_interchange;
    public static int vehicleEntity = R.drawable.marker_vehicle_entity;
    public static int vehicleAzimuth = R.drawable.marker_vehicle_azimuth;
}
