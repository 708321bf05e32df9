package com.obvitix.transitia;

/**
 * Dimen resource ids under the names the code uses. Each member stands for its R.dimen entry and is
 * added with that resource by the code that first uses it: public static int name = R.dimen.resource_name;
 */
public abstract class DimenIds {
}
