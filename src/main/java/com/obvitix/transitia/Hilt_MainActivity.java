/*
 * Injects a MainActivity once its context exists; this base class is visible only within its
 * package. Its constructor listener calls inject(), which casts the component to
 * MainActivityListener and calls onMainActivity with the activity.
 */
package com.obvitix.transitia;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_MainActivity extends ConnectionWarningLayoutBaseActivity {
  /**
   * Blocks a second injection, and is set before the component is used.
   */
  private boolean injected = false;
  Hilt_MainActivity() {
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
      ((MainActivityListener) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).onMainActivity((MainActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
