/*
 * enabled() takes no input and returns true on every call.
 */
package account.viewmodel;

public abstract class FlagGateA {
    public static boolean enabled() {
        return true;
    }
}
