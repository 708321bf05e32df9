package com.obvitix.transitia;

/**
 * Banner icon drawables under the names the code uses: public static int name = R.drawable.resource_name;
 */
public abstract class IconIds {
    public static int alertIcon = R.drawable.alertIcon;
    public static int successIcon = R.drawable.successIcon;
}
