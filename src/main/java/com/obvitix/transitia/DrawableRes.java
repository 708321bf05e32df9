package com.obvitix.transitia;

/**
 * Drawable resource ids under the names the code uses. Each member stands for its R.drawable entry and is
 * added with that resource by the code that first uses it: public static int name = R.drawable.resource_name;
 */
public abstract class DrawableRes {
    public static int ICON_WARNING = R.drawable.ic_connection_warning;
    public static int ICON_SETTINGS = R.drawable.ic_connection_settings;
    public static int ERROR_ICON = R.drawable.ic_error;
}
