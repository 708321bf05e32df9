/*
 * Holds a writable static lookupName string, with the same value as ClassNameUPrimary.
 */
package app.account3;

public abstract class ClassNameUSecondary {
  public static String lookupName = "xk.u";
}
