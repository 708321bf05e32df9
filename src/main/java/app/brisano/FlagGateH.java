/*
 * isEnabled reads no state and returns true on every call.
 */
package app.brisano;

public abstract class FlagGateH {
    public static boolean isEnabled() {
        return true;
    }
}
