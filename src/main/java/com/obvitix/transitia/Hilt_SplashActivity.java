/*
 * Injects a SplashActivity when its context becomes available. Both constructors register a
 * listener that calls inject(), which casts the component to SplashInjector and hands the activity
 * to injectSplash.
 */
package com.obvitix.transitia;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SplashActivity extends BelbeViaBaseActivity {
  /**
   * Keeps injection to a single run, since it is set before the component is used.
   */
  private boolean injected = false;
  Hilt_SplashActivity() {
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
      ((SplashInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectSplash((SplashActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  /**
   * Forwards the content layout id to the superclass and still registers the listener, so this
   * path injects too.
   */
  Hilt_SplashActivity(int contentLayoutId) {
    super(contentLayoutId);
    registerContextListener();
  }
}
