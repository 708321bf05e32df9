/*
 * Holds integer resource ids: two set as literals and pageFadeDuration read from R.integer.
 */
package com.obvitix.transitia;

public abstract class IntegerResourceIds {
    public static int resourceIda = 2131427330;
    public static int resourceIdb = 2131427343;
    public static int pageFadeDuration = R.integer.pageFadeDuration;
}
