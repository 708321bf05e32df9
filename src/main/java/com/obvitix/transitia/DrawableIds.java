package com.obvitix.transitia;

/**
 * Drawable resource ids under the names the code uses. Each member stands for its R.drawable entry and is
 * added with that resource by the code that first uses it: public static int name = R.drawable.resource_name;
 */
public abstract class DrawableIds {
    public static int previousLineNode = R.drawable.marker_node_previous_line;
    public static int nextLineNode = R.drawable.marker_node_next_line;
    public static int highlightNode = R.drawable.marker_node_highlight;
}
