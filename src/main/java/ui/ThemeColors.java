package ui;

import com.obvitix.transitia.R;

/** Colours the wall sheets fall back to when the theme has no wall style. */
public abstract class ThemeColors {
    public static int fallbackColor = R.color.wall_sheet_background;
}
