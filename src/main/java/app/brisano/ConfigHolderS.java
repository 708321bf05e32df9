/*
 * Holds one public static string that is not final, so any class can reassign it.
 */
package app.brisano;

public abstract class ConfigHolderS {
    public static String VALUE = "fk.p";
}
