/*
 * Holds a writable static lookupName string, with the same value as ClassNameUSecondary.
 */
package app.account3;

public abstract class ClassNameUPrimary {
  public static String lookupName = "xk.u";
}
