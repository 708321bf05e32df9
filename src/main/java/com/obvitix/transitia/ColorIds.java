package com.obvitix.transitia;

/**
 * Color resource ids under the names the code uses. Each member stands for its R.color entry and is
 * added with that resource by the code that first uses it: public static int name = R.color.resource_name;
 */
public abstract class ColorIds {
    public static int highlight = R.color.highlight;
    public static int letterIconText = R.color.letterIconText;
    public static int normalText = R.color.normalText;
    public static int missing_info_tint = R.color.missing_info_tint;
    public static int helpCenterHeaderBackground = R.color.helpCenterHeaderBackground;
}
