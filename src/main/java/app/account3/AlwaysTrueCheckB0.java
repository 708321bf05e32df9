/*
 * Holds one static check whose isEnabled method always returns true.
 */
package app.account3;

public abstract class AlwaysTrueCheckB0 {
  public static boolean isEnabled() {
    return true;
  }
}
