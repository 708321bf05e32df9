/*
 * Exposes the same tag string as ConfigTagX, in a reassignable static field.
 */
package account.viewmodel;

public abstract class ConfigTagZ  {
    public static String value = "cl.x";
}
