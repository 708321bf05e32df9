/*
 * Exposes the same tag string as ConfigTagC, in a reassignable static field.
 */
package account.viewmodel;

public abstract class ConfigTagC2 {
    public static String value = "cl.c";
}
