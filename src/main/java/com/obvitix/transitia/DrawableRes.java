package com.obvitix.transitia;

/**
 * Drawable resource ids under the names the code uses. Each member stands for its R.drawable entry and is
 * added with that resource by the code that first uses it: public static int name = R.drawable.resource_name;
 */
public abstract class DrawableRes {
    public static int ICON_WARNING = R.drawable.ic_connection_warning;
    public static int ICON_SETTINGS = R.drawable.ic_connection_settings;
    public static int ERROR_ICON = R.drawable.ic_error;
    public static int banner_failure_icon = R.drawable.banner_failure_icon;
    public static int banner_success_icon = R.drawable.banner_success_icon;
    public static int ic_banner_alert = R.drawable.ic_banner_alert;
    public static int ic_banner_success = R.drawable.ic_banner_success;
    public static int ic_belbevia_fan = R.drawable.ic_belbevia_fan;
    public static int ic_success = R.drawable.ic_success;
    public static int joinFanWallImage = R.drawable.joinFanWallImage;
    public static int link_fan_wall_image = R.drawable.link_fan_wall_image;
    public static int via_fan_bg_id = R.drawable.via_fan_bg_id;
    // Drawables of route legs: the default layer icon and the start/end marks of a route.
    public static int defaultLayerIcon = R.drawable.ic_layer_placeholder;
    public static int ic_route_start = R.drawable.marker_node_start;
    public static int ic_route_end = R.drawable.marker_node_stop;
}
