/*
 * Injection entry point that the activity's generated component must implement, since inject casts
 * to it.
 */
package com.obvitix.transitia.ui.onboarding.activity;

public interface OnboardingActivityInjector {
  void injectOnboardingActivity(OnboardingActivity activity);
}
