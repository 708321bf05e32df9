/*
 * Holds a static check that returns true every time, with no state.
 */
package app.helpcenter.subcategory;

public abstract class FeatureFlagsA {
    public static boolean isEnabled() {
        return true;
    }
}
