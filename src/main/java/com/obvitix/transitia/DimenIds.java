package com.obvitix.transitia;

/**
 * Dimen resource ids under the names the code uses. Each member stands for its R.dimen entry and is
 * added with that resource by the code that first uses it: public static int name = R.dimen.resource_name;
 */
public abstract class DimenIds {
    // transit
    public static int headerImageCornerRadius = R.dimen.headerImageCornerRadius;
    public static int loadingPeekHeightOffset = R.dimen.loadingPeekHeightOffset;
    public static int shortcutItemSpacing = R.dimen.shortcutItemSpacing;
    public static int shortcutItemWidth = R.dimen.shortcutItemWidth;
    public static int favoriteIconSize = R.dimen.favorite_icon_size;
    public static int layerIconSize = R.dimen.layer_icon_size;
    // network map (ads shadow maximum width, gap below the action panels)
    public static int adsShadowMaxWidth = R.dimen.adsShadowMaxWidth;
    public static int adsShadowMaxWidthBelbevia = R.dimen.adsShadowMaxWidthBelbevia;
    public static int networkPanelBottomGap = R.dimen.networkPanelBottomGap;
}
