/*
 * Holds one static check whose isEnabled method always returns true.
 */
package app.account3;

public abstract class AlwaysTrueCheckG {
  public static boolean isEnabled() {
    return true;
  }
}
