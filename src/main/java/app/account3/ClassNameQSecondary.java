/*
 * Holds a writable static lookupName string, with the same value as ClassNameQPrimary.
 */
package app.account3;

public abstract class ClassNameQSecondary {
  public static String lookupName = "xk.q";
}
