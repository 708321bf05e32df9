/*
 * Application base that injects its BelbeViaApp subclass from a singleton component. The manager's
 * supplier builds that component with an ii.c_2 module holding this application. x() hands back
 * what the manager returns, and inject() casts that result to BelbeViaApp_GeneratedInjector.
 */
package com.obvitix.transitia;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

import io.belbevia.viaui.ui.ViaThemeApplication;

import ji.c_2;
import ji.e_2;

/**
 * Base for BelbeViaApp; the singleton component is built lazily through the component manager on
 * first x() call.
 */
public abstract class Hilt_BelbeViaApp extends ViaThemeApplication implements c_2 {
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerBelbeViaApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ii.c_2(Hilt_BelbeViaApp.this))
          .build();
    }
  });

  public final ApplicationComponentManager getComponentManager() {
    return componentManager;
  }

  @Override
  public final Object x() {
    return getComponentManager().x();
  }

  private boolean injected = false;

  protected void inject() {
    // The flag is set before injecting, so a repeated call does nothing.
    if (!injected) {
      injected = true;
      ((BelbeViaApp_GeneratedInjector) x()).injectBelbeViaApp((BelbeViaApp) e_2.a(this));
    }
  }

  @Override
  public void onCreate() {
    // Runs before super.onCreate so the subclass fields are already filled when the superclass
    // starts.
    inject();
    super.onCreate();
  }
}
