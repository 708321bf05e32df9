/*
 * Static, non-final fields hold the dimension resource ids a callout uses for its paddings,
 * margins and button gap, so reassigning one changes what every later reader gets.
 */
package resources;

import com.obvitix.transitia.R;

/**
 * CalloutView's paddings and margins for each content layout.
 */
public abstract class Dimens {
    public static int titleOnlyPadding = R.dimen.callout_title_only_padding;
    public static int titlePadding = R.dimen.callout_title_padding;
    public static int buttonBottomPadding = R.dimen.callout_button_bottom_padding;
    public static int bodyMargin = R.dimen.callout_body_margin;
    public static int buttonGap = R.dimen.callout_button_gap;
    public static int itemSpacing = R.dimen.item_spacing;
}
