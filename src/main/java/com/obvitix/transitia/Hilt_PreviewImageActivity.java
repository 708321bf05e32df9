/*
 * Injects a PreviewImageActivity when its context becomes available. The constructor adds a
 * listener that calls inject(), which casts the component to PreviewImageInjector and passes the
 * activity to injectPreviewImage.
 */
package com.obvitix.transitia;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;


public abstract class Hilt_PreviewImageActivity extends BelbeViaBaseActivity {
  /**
   * Marked true before injecting, so later calls return at once.
   */
  private boolean injected = false;
  Hilt_PreviewImageActivity() {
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
      ((PreviewImageInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectPreviewImage((PreviewImageActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
