/*
 * Exposes one tag string as a public, reassignable static field.
 */
package account.viewmodel;

public abstract class ConfigTagX {
    public static String value = "cl.x";
}
