/*
 * Injects a DirectionActivity once its context is available. A listener registered in the
 * constructor calls inject(), and inject() casts the activity's component to DirectionInjector and
 * hands the activity to injectDirection.
 */
package com.obvitix.transitia;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_DirectionActivity extends ConnectionWarningLayoutBaseActivity {
  /**
   * Set before the injector call, so only the first call has any effect.
   */
  private boolean injected = false;
  Hilt_DirectionActivity() {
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
      ((DirectionInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectDirection((DirectionActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
