/*
 * Holds resource ids as public static ints that are not final, so every read takes the current
 * value at run time. The first group uses single-letter names set to literal numbers. The named
 * fields copy entries from the app's R class, mostly dimensions, split by the existing comments
 * into dialog and hint, transit, billing and main map groups.
 */
package com.obvitix.transitia;

public abstract class ResourceIdsA {
    public static int a = 2131165295;
    public static int b = 2131165296;
    public static int c = 2131165333;
    public static int d = 2131165358;
    public static int e = 2131165366;
    public static int f = 2131165372;
    public static int g = 2131165592;
    public static int h = 2131165609;
    public static int i = 2131165611;
    public static int j = 2131165618;
    public static int k = 2131165620;
    public static int l = 2131165621;
    public static int m = 2131166020;
    public static int n = 2131166023;
    public static int o = 2131166024;
    public static int p = 2131166107;
    public static int q = 2131166310;
    public static int r = 2131166311;
    public static int s = 2131166333;
    public static int t = 2131166371;
    public static int u = 2131166374;
    public static int v = 2131166378;
    public static int w = 2131166380;
    public static int x = 2131166386;
    public static int y = 2131166397;
    public static int z = 2131166398;
    public static int A = 2131166399;
    public static int B = 2131166406;
    public static int C = 2131166412;
    public static int D = 2131166423;
    public static int E = 2131166424;
    public static int F = 2131166425;
    public static int G = 2131166428;
    /**
     * From here on, values come from R.dimen or R.style rather than literals, so they follow the
     * resource table built with the app.
     */
    public static int dialogTitleTextSize = R.dimen.dialogTitleTextSize;
    public static int dialogTextSize = R.dimen.dialogTextSize;
    public static int hintBubbleSingleLineHeight = R.dimen.hintBubbleSingleLineHeight;
    public static int hintBubbleMultiLineHeight = R.dimen.hintBubbleMultiLineHeight;
    // transit
    public static int networkDotBorderSize = R.dimen.networkDotBorderSize;
    public static int networkDotSize = R.dimen.networkDotSize;
    public static int networkLineWidth = R.dimen.networkLineWidth;
    /**
     * route_dot_size and system_icon_height keep the snake_case of their resource names, unlike
     * the camelCase fields around them.
     */
    public static int route_dot_size = R.dimen.route_dot_size;
    public static int segmentIconSize = R.dimen.segmentIconSize;
    public static int system_icon_height = R.dimen.system_icon_height;
    public static int icon_size = R.dimen.icon_size;
    // billing
    public static int currencyTextSize = R.dimen.fan_currency_text_size;
    public static int periodTextSize = R.dimen.fan_period_text_size;
    public static int priceTextSize = R.dimen.fan_price_text_size;
    public static int priceTextSizeHighlighted = R.dimen.fan_price_text_size_highlighted;
    /**
     * Unlike its neighbours, this field holds a style resource, not a dimension.
     */
    public static int destinationText = R.style.TextAppearance_Transit_Destination;
    // main map screen
    public static int SYSTEM_SELECTOR_OVERLAP = R.dimen.system_selector_overlap;
    public static int NODE_INFO_BOTTOM_MARGIN = R.dimen.node_info_bottom_margin;
    /**
     * Holds the same R.dimen.system_icon_height as system_icon_height above, so both names refer
     * to one dimension.
     */
    public static int SYSTEM_ICON_HEIGHT = R.dimen.system_icon_height;
    public static int CAMPUS_SYSTEM_ICON_HEIGHT = R.dimen.campus_system_icon_height;
    public static int PANEL_PARALLAX_OFFSET = R.dimen.panel_parallax_offset;
}
