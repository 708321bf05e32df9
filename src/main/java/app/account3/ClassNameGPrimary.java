/*
 * Holds a writable static lookupName string, with the same value as ClassNameGSecondary.
 */
package app.account3;

public abstract class ClassNameGPrimary {
  public static String lookupName = "xk.g";
}
