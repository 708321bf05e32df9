/*
 * Injects a RouteMapActivity once its context is available. A listener registered in the
 * constructor calls inject(), which casts the activity's component to RouteMapInjector and hands
 * the activity to injectRouteMap.
 */
package com.obvitix.transitia;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_RouteMapActivity extends ConnectionWarningLayoutBaseActivity {
  /**
   * Set first, so injectRouteMap is reached at most once per instance.
   */
  private boolean injected = false;
  Hilt_RouteMapActivity() {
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
      ((RouteMapInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectRouteMap((RouteMapActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
