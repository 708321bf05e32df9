package com.obvitix.transitia;

import hp.d;
import hp.e;

import io.belbevia.viaui.ui.ThemeApplication;

import kp.c_2;

/**
 * Base application that builds the app component lazily and injects itself once.
 */
public abstract class BelbeViaApplicationBase extends ThemeApplication implements c_2 {
  /**
   * The supplier runs only when the manager is first asked for the component, not at construction.
   */
  private final d componentManager =
      new d(new e() {
        @Override
        public Object get() {
          return DaggerAppComponent.builder()
              .applicationContextModule(new ip.c_2(BelbeViaApplicationBase.this))
              .build();
        }
      });

  /**
   * Every call forwards to the same manager, so callers share one component.
   */
  @Override
  public final Object u() {
    return e().u();
  }

  public final d e() {
    return componentManager;
  }

  /**
   * The flag keeps a second call from injecting twice.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((BelbeViaAppInjector) u()).injectBelbeViaApp((BelbeViaApp) kp.e.a(this));
    }
  }

  /**
   * Plain field, not volatile; the guard assumes calls from one thread.
   */
  private boolean injected = false;

  @Override
  public void onCreate() {
    // Injection runs before the superclass onCreate so fields are set before it uses them.
    inject();
    super.onCreate();
  }
}
