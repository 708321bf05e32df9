/*
 * Holds one public static string that is not final, so any class can reassign it.
 */
package app.brisano;

public abstract class ConfigHolderW {
    public static String VALUE = "fk.u";
}
