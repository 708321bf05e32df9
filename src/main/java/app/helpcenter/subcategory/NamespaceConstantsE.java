/*
 * Exposes a single non-final public static namespace string that any code may reassign.
 */
package app.helpcenter.subcategory;

public abstract class NamespaceConstantsE {
    public static String namespace = "qj.j";
}
