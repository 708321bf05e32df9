/*
 * Injects a SearchNetworkTripActivity when it first has a context. The constructor adds a listener
 * that calls inject(), and inject() casts the component to SearchNetworkTripInjector and passes
 * the activity to injectSearchNetworkTrip.
 */
package com.obvitix.transitia;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_SearchNetworkTripActivity extends ConnectionWarningLayoutBaseActivity {
  /**
   * Set before the injector call, so repeat context events or calls inject nothing more.
   */
  private boolean injected = false;
  Hilt_SearchNetworkTripActivity() {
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
      ((SearchNetworkTripInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectSearchNetworkTrip((SearchNetworkTripActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
