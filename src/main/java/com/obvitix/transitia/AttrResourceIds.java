package com.obvitix.transitia;

/**
 * Attribute resource ids under the names the code uses: public static int name = R.attr.resource_name;
 */
public abstract class AttrResourceIds {
    public static int colorHandle = R.attr.colorHandle;
}
