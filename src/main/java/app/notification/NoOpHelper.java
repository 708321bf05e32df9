/*
 * Offers one static method, doNothing, which has an empty body.
 */
package app.notification;

public abstract class NoOpHelper {
  public static void doNothing() {
    // no-op
  }
}
