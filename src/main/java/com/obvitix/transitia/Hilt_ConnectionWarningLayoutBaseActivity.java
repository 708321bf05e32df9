/*
 * Injects a ConnectionWarningLayoutBaseActivity once its context exists. The constructor adds a
 * context listener that calls inject(), and inject() casts the activity's component to
 * ConnectionWarningLayoutListener and calls onConnectionWarningLayout with the activity.
 */
package com.obvitix.transitia;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ConnectionWarningLayoutBaseActivity extends BelbeViaBaseActivity {
  /**
   * Flipped before injecting, so a repeat call or a second context event returns without injecting
   * twice.
   */
  private boolean injected = false;
  Hilt_ConnectionWarningLayoutBaseActivity() {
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
      ((ConnectionWarningLayoutListener) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).onConnectionWarningLayout((ConnectionWarningLayoutBaseActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
