/*
 * Declares the one method that BelbeViaApplicationBase.inject() calls on the component, passing
 * the application.
 */
package com.obvitix.transitia;

public interface BelbeViaAppInjector {
  void injectBelbeViaApp(BelbeViaApp belbeViaApp);
}
