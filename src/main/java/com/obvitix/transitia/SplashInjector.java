/*
 * Declares one void method taking a SplashActivity; ActivityInjectorAggregate implements this
 * interface.
 */
package com.obvitix.transitia;

public interface SplashInjector {
  void injectSplash(SplashActivity splashActivity);
}
