/*
 * Injects a SimpleWebViewActivity once its context exists. A constructor-registered listener calls
 * inject(), which casts the activity's component to SimpleWebViewListener and calls
 * onSimpleWebView with the activity.
 */
package com.obvitix.transitia;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;


public abstract class Hilt_SimpleWebViewActivity extends BelbeViaBaseActivity {
  /**
   * Set before onSimpleWebView runs, so any later call does nothing.
   */
  private boolean injected = false;
  Hilt_SimpleWebViewActivity() {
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
      ((SimpleWebViewListener) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).onSimpleWebView((SimpleWebViewActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
