/*
 * Injects an AnnouncementListActivity when its context becomes available. A listener added in the
 * constructor calls inject(), which takes the component from this activity, casts it to
 * AnnouncementListInjector and passes the activity to its inject method.
 */
package com.obvitix.transitia;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;


public abstract class Hilt_AnnouncementListActivity extends ConnectionWarningLayoutBaseActivity {
  /**
   * Guards against a second injection, and is set before the injector runs.
   */
  private boolean injected = false;
  Hilt_AnnouncementListActivity() {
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
      ((AnnouncementListInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((AnnouncementListActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
