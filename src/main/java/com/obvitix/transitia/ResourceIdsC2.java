/*
 * Holds one resource id as a public static int set from a literal.
 */
package com.obvitix.transitia;

public abstract class ResourceIdsC2 {
    public static int resourceIda = 2131689483;
}
