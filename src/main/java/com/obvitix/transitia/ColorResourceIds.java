package com.obvitix.transitia;

/**
 * Color resource ids under the names the code uses. Each member stands for its R.color entry and is
 * added with that resource by the code that first uses it: public static int name = R.color.resource_name;
 */
public abstract class ColorResourceIds {
    public static int loading_accent_on_light = R.color.loading_accent_on_light;
    public static int loading_accent_on_dark = R.color.loading_accent_on_dark;
  // map
  public static int capacityLevelLowColor = R.color.capacityLevelLowColor;
  public static int capacityLevelMediumColor = R.color.capacityLevelMediumColor;
  public static int capacityLevelHighColor = R.color.capacityLevelHighColor;
    // transit
    public static int adsShadowDefault = R.color.adsShadowDefault;
    public static int adsShadowShimmer = R.color.adsShadowShimmer;
    // billing
    public static int zalnolix_background = R.color.zalnolix_background;
    public static int zalnolix_background_light = R.color.zalnolix_background_light;
    public static int zalnolix_gradient_start = R.color.zalnolix_gradient_start;
    public static int zalnolix_gradient_middle = R.color.zalnolix_gradient_middle;
    public static int toolbar_icon_expanded = R.color.toolbar_icon_expanded;
    public static int toolbar_icon_collapsed = R.color.toolbar_icon_collapsed;
}
