/*
 * Application base that owns the Dagger app component through Hilt's ApplicationComponentManager
 * and injects itself before the superclass onCreate runs. generatedComponent() returns the
 * manager's component. inject() casts that component to BelbeViaAppInjector and hands it this
 * instance cast to BelbeViaApp, doing so at most once per instance.
 */
package com.obvitix.transitia;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import io.belbevia.viaui.ui.ThemeApplication;

public abstract class BelbeViaApplicationBase extends ThemeApplication implements GeneratedComponentManager<Object> {
  /**
   * Created with the instance; the supplier below runs only when the manager first builds the
   * component, and the manager keeps the result after that.
   */
  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
          // Passes this application to ApplicationContextModule, so the component can supply it
          // wherever the application context is needed.
          return DaggerAppComponent.builder()
              .applicationContextModule(new ApplicationContextModule(BelbeViaApplicationBase.this))
              .build();
        }
      });

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  protected void inject() {
    // The flag turns repeat calls into no-ops. It is set before the injection call, so a call that
    // throws is not tried again.
    if (!injected) {
      injected = true;
      ((BelbeViaAppInjector) generatedComponent()).injectBelbeViaApp((BelbeViaApp) UnsafeCasts.unsafeCast(this));
    }
  }

  private boolean injected = false;

  @Override
  public void onCreate() {
    // Injection runs first so the fields set by injectBelbeViaApp already hold their values when
    // super.onCreate() runs.
    inject();
    super.onCreate();
  }
}
