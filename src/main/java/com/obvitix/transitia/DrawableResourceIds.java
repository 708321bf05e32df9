/*
 * Holds eight drawable ids, each copied from R.drawable when the class is first initialized; none
 * is final, so any code may reassign one and later readers see the new value.
 */
package com.obvitix.transitia;

/**
 * Drawable resource ids under the names the code uses: public static int name = R.drawable.resource_name;
 */
public abstract class DrawableResourceIds {
    public static int ic_favorite_default = R.drawable.ic_favorite_default;
    public static int ic_favorite_placeholder = R.drawable.ic_favorite_placeholder;
    public static int ic_handle_collapsed = R.drawable.ic_handle_collapsed;
    public static int ic_handle_dragging = R.drawable.ic_handle_dragging;
    public static int ic_handle_expanded = R.drawable.ic_handle_expanded;
    /**
     * Holds the same id as DrawableRes.defaultLayerIcon.
     */
    public static int ic_layer_placeholder = R.drawable.ic_layer_placeholder;
    public static int img_place_loading = R.drawable.img_place_loading;
    public static int img_place_placeholder = R.drawable.img_place_placeholder;
}
