/*
 * Holds a writable static lookupName string, with the same value as ClassNameCSecondary.
 */
package app.account3;

public abstract class ClassNameC {
  public static String lookupName = "xk.c";
}
