/*
 * Injects a DeepLinkHandlerActivity when its context becomes available. Each constructor registers
 * a listener that calls inject(), which casts the activity's component to
 * DeepLinkHandlerActivitySubcomponent and passes the activity to its inject method.
 */
package com.obvitix.transitia;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_DeepLinkHandlerActivity extends BelbeViaBaseActivity {
  /**
   * Keeps injection to one run per instance, because it is set before the component is asked.
   */
  private boolean injected = false;
  Hilt_DeepLinkHandlerActivity() {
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
      ((DeepLinkHandlerActivitySubcomponent) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((DeepLinkHandlerActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  /**
   * Passes the content layout id to the superclass and registers the same listener, so injection
   * happens whichever constructor is used.
   */
  Hilt_DeepLinkHandlerActivity(int contentLayoutId) {
    super(contentLayoutId);
    registerContextListener();
  }
}
