/*
 * Mutable static layout resource ids for the ad layout and the banner layout.
 */
package aps.bridge;

public abstract class ApsLayoutIds {
    public static int adLayoutId = 2131558465;
    public static int bannerLayoutId = 2131558928;
}
