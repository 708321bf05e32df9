/*
 * Mutable static view ids for the ad container and its close button.
 */
package aps.bridge;

public abstract class ApsIdIds {
    public static int adContainerId = 2131362761;
    public static int closeButtonId = 2131363337;
}
