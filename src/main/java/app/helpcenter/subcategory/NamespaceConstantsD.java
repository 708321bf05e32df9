/*
 * Holds one public static namespace string; being non-final, any caller may replace it.
 */
package app.helpcenter.subcategory;

public abstract class NamespaceConstantsD {
    public static String namespace = "qj.e";
}
