/*
 * Injects a LoginRegisterActivity once its context is available. The constructor registers a
 * listener that calls inject(), which casts the activity's component to LoginRegisterInjector and
 * hands the activity to injectLoginRegister.
 */
package com.obvitix.transitia;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_LoginRegisterActivity extends ConnectionWarningLayoutBaseActivity {
  /**
   * Set ahead of the injector call, so only the first call reaches injectLoginRegister.
   */
  private boolean injected = false;
  Hilt_LoginRegisterActivity() {
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
         inject();
      }
    });
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((LoginRegisterInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectLoginRegister((LoginRegisterActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
