/*
 * Holds a writable static lookupName string, with the same value as ClassNameC.
 */
package app.account3;

public abstract class ClassNameCSecondary {
  public static String lookupName = "xk.c";
}
