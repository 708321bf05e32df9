/*
 * Injects an AnnouncementActivity once its context is available. The constructor registers a
 * listener that calls inject(), and inject() casts the activity's component to
 * AnnouncementListener and hands it the activity through onAnnouncement.
 */
package com.obvitix.transitia;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;


public abstract class Hilt_AnnouncementActivity extends ConnectionWarningLayoutBaseActivity {
  /**
   * Set before the injector call, so later context events or repeated calls do nothing.
   */
  private boolean injected = false;
  Hilt_AnnouncementActivity() {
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
      ((AnnouncementListener) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).onAnnouncement((AnnouncementActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
