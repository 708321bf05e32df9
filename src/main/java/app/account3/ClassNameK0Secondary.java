/*
 * Holds a writable static lookupName string, with the same value as ClassNameK0Primary.
 */
package app.account3;

public abstract class ClassNameK0Secondary {
  public static String lookupName = "xk.k0";
}
