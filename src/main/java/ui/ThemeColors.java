package ui;

import com.obvitix.transitia.R;

/** Colours the wall sheets fall back to when the theme has no wall style. */
public abstract class ThemeColors {
    public static int fallbackColor = R.color.wall_sheet_background;
    // the theme's primary colour (buttons, announcement banner icons)
    public static int primary = R.color.uikit_primary;
}
