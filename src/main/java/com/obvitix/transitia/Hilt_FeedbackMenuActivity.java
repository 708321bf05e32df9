package com.obvitix.transitia;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import injection.ComponentLookup;
import injection.ComponentManager;

/**
 * Injects FeedbackMenuActivity once, when its context first becomes available.
 */
public abstract class Hilt_FeedbackMenuActivity extends BelbeViaBaseActivity {
  private boolean injected = false;
  Hilt_FeedbackMenuActivity() {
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

  /**
   * The flag limits injection to the first call; later calls do nothing.
   */
  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((FeedbackMenuInjector) ((ComponentManager) ComponentLookup.cast(this)).component()).inject((FeedbackMenuActivity) ComponentLookup.cast(this));
    }
  }
}
