/*
 * Exposes a single non-final public static namespace string that any code may reassign.
 */
package app.helpcenter.subcategory;

public abstract class NamespaceConstantsC {
    public static String namespace = "qj.e";
}
