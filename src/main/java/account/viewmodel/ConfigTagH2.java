/*
 * Exposes the same tag string as ConfigTagH, in a reassignable static field.
 */
package account.viewmodel;

public abstract class ConfigTagH2 {
    public static String value = "cl.h";
}
