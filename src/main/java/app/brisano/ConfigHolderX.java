/*
 * Holds one public static string that is not final, so any class can reassign it.
 */
package app.brisano;

public abstract class ConfigHolderX {
    public static String VALUE = "fk.u";
}
