/*
 * Exposes a single non-final public static namespace string that any code may reassign.
 */
package app.helpcenter.subcategory;

public abstract class NamespaceConstantsA {
    public static String namespace = "qj.a";
}
