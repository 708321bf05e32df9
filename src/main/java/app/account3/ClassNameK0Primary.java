/*
 * Holds a writable static lookupName string, with the same value as ClassNameK0Secondary.
 */
package app.account3;

public abstract class ClassNameK0Primary {
  public static String lookupName = "xk.k0";
}
