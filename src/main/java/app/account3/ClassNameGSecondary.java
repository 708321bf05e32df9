/*
 * Holds a writable static lookupName string, with the same value as ClassNameGPrimary.
 */
package app.account3;

public abstract class ClassNameGSecondary {
  public static String lookupName = "xk.g";
}
