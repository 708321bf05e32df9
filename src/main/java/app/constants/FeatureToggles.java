/*
 * Feature switch whose isEnabled always returns true, with no condition.
 */
package app.constants;

public abstract class FeatureToggles {
    public static final boolean isEnabled() {
        return true;
    }
}
