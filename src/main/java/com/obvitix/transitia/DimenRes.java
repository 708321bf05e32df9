package com.obvitix.transitia;

/**
 * Dimension resource ids under the names the code uses: public static int NAME = R.dimen.resource_name;
 */
public abstract class DimenRes {
    // app hint bubble
    public static int BUBBLE_WIDTH_SINGLE_LINE = R.dimen.bubble_width_single_line;
    public static int BUBBLE_WIDTH_MULTI_LINE = R.dimen.bubble_width_multi_line;
}
