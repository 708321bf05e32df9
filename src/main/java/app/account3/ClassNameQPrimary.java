/*
 * Holds a writable static lookupName string, with the same value as ClassNameQSecondary.
 */
package app.account3;

public abstract class ClassNameQPrimary {
  public static String lookupName = "xk.q";
}
