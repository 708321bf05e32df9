/*
 * Holds a writable static lookupName string, with the same value as ClassNameB0Primary.
 */
package app.account3;

public abstract class ClassNameB0Secondary {
  public static String lookupName = "xk.b0";
}
