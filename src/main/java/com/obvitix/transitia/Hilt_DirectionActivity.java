package com.obvitix.transitia;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import injection.ComponentLookup;
import injection.ComponentManager;

/**
 * Injects DirectionActivity once, as soon as the activity receives its context.
 */
public abstract class Hilt_DirectionActivity extends ConnectionWarningLayoutBaseActivity {
  private boolean injected = false;
  Hilt_DirectionActivity() {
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
      ((DirectionInjector) ((ComponentManager) ComponentLookup.cast(this)).component()).injectDirection((DirectionActivity) ComponentLookup.cast(this));
    }
  }
}
