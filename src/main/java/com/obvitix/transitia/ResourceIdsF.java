package com.obvitix.transitia;

/**
 * Mutable public ints that any code can reassign.
 */
public abstract class ResourceIdsF {
    public static int resourceIda = 2131951631;
    public static int resourceIdb = 2131951632;
    public static int resourceIdc = 2131951633;
}
