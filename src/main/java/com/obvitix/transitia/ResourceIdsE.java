/*
 * Holds three literal resource ids plus the walkDistance plurals id from R.plurals.
 */
package com.obvitix.transitia;

public abstract class ResourceIdsE {
    public static int resourceIda = 2131886082;
    public static int resourceIdb = 2131886083;
    public static int resourceIdc = 2131886087;
    public static int walkDistance = R.plurals.walkDistance;
}
