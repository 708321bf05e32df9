package com.obvitix.transitia;

/**
 * View ids under the names the code uses. Each member stands for its R.id entry and is
 * added with that resource by the code that first uses it: public static int name = R.id.resource_name;
 */
public abstract class ViewIdRes {
}
