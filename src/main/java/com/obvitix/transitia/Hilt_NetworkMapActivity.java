/*
 * Injects a NetworkMapActivity when its context becomes available. A listener added in the
 * constructor calls inject(), which casts the activity's component to NetworkMapListener and
 * passes the activity to onNetworkMap.
 */
package com.obvitix.transitia;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_NetworkMapActivity extends ConnectionWarningLayoutBaseActivity {
  /**
   * Set before onNetworkMap is called, so repeated calls are ignored.
   */
  private boolean injected = false;
  Hilt_NetworkMapActivity() {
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
      ((NetworkMapListener) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).onNetworkMap((NetworkMapActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
