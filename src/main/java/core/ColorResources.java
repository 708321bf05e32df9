package core;

import com.obvitix.transitia.R;

/** Colours the UI kit's banner falls back to when its theme style leaves one unset. */
public abstract class ColorResources {
    public static int textPrimary = R.color.banner_text_primary;
    public static int textSecondary = R.color.banner_text_secondary;
    public static int background = R.color.banner_background;
    public static int buttonText = R.color.banner_button_text;
    public static int underline = R.color.banner_underline;
}
