/*
 * Holds one public static namespace string; being non-final, any caller may replace it.
 */
package app.helpcenter.subcategory;

public abstract class NamespaceConstantsJ {
    public static String namespace = "qj.t";
}
