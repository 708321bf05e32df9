/*
 * Injects OnboardingActivity as soon as a context is available, through its generated component
 * cast to OnboardingActivityInjector.
 */
package com.obvitix.transitia.ui.onboarding.activity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import com.obvitix.transitia.ConnectionWarningLayoutBaseActivity;


public abstract class Hilt_OnboardingActivity extends ConnectionWarningLayoutBaseActivity {
  private boolean injected = false;

  Hilt_OnboardingActivity() {
    super();
    // Registered in the constructor so the listener exists before the activity's context becomes
    // available.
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
    // Set before the call, so a repeated context callback injects only once.
    if (!injected) {
      injected = true;
      ((OnboardingActivityInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectOnboardingActivity((OnboardingActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
