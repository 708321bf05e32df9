/*
 * Holds a writable static lookupName string, with the same value as ClassNameB0Secondary.
 */
package app.account3;

public abstract class ClassNameB0Primary {
  public static String lookupName = "xk.b0";
}
