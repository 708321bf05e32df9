package com.obvitix.transitia;

/**
 * Layout resource ids under the names the code uses: public static int name = R.layout.resource_name;
 */
public abstract class LayoutResourceIds {
    public static int view_place_bottom_sheet = R.layout.view_place_bottom_sheet;
}
