/*
 * The constructor registers a context listener whose only job is to call inject(). inject() gets
 * the component from this activity, casts it to LanneRixListInjector and passes the activity to
 * injectLanneRixList.
 */
package com.obvitix.transitia;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Injects LanneRixListActivity once, when the activity first receives its context.
 */
public abstract class Hilt_LanneRixListActivity extends ConnectionWarningLayoutBaseActivity {
  /**
   * Set before injectLanneRixList runs, so a repeated context event or direct call does nothing; a
   * component that does not implement LanneRixListInjector fails at the cast with
   * ClassCastException.
   */
  private boolean injected = false;
  Hilt_LanneRixListActivity() {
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
      ((LanneRixListInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectLanneRixList((LanneRixListActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
