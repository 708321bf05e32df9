/*
 * Holds one static check; isEnabled returns true unconditionally, every time.
 */
package app.account3;

public abstract class AlwaysTrueCheckU {
  public static boolean isEnabled() {
    return true;
  }
}
