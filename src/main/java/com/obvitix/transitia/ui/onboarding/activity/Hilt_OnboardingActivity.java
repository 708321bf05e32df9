package com.obvitix.transitia.ui.onboarding.activity;

import com.obvitix.transitia.ConnectionWarningLayoutBaseActivity;

import kp.c_2;

public abstract class Hilt_OnboardingActivity extends ConnectionWarningLayoutBaseActivity {
  private boolean injected = false;

  /**
   * The listener is registered in the constructor, so injection runs as soon as the activity's
   * context becomes available.
   */
  Hilt_OnboardingActivity() {
    super();
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
      @Override
      public void onContextAvailable(android.content.Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    // Guards against a second injection if the context listener fires more than once.
    if (!injected) {
      injected = true;
      ((OnboardingActivityInjector) ((c_2) kp.e.a(this)).u()).injectOnboardingActivity((OnboardingActivity) kp.e.a(this));
    }
  }
}
