package com.obvitix.transitia;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import injection.ComponentLookup;
import injection.ComponentManager;

/**
 * Injects AnnouncementActivity once, as soon as a context is attached, before subclass code relies
 * on injected fields.
 */
public abstract class Hilt_AnnouncementActivity extends ConnectionWarningLayoutBaseActivity {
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

  /**
   * The flag makes repeated context callbacks, or a call from a superclass, inject only once.
   */
  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((AnnouncementListener) ((ComponentManager) ComponentLookup.cast(this)).component()).onAnnouncement((AnnouncementActivity) ComponentLookup.cast(this));
    }
  }
}
