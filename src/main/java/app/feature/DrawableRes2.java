package app.feature;

import com.obvitix.transitia.R;

/**
 * Drawables of route legs: the default layer icon and the start/end marks of a route.
 */
public final class DrawableRes2 {
    public static int defaultLayerIcon = R.drawable.ic_layer_placeholder;
    public static int ic_route_start = R.drawable.marker_node_start;
    public static int ic_route_end = R.drawable.marker_node_stop;
}
