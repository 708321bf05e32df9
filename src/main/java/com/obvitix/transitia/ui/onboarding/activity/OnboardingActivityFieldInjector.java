/*
 * Static helper that stores the given OnboardingPreferences in the activity's preferences field.
 */
package com.obvitix.transitia.ui.onboarding.activity;

public abstract class OnboardingActivityFieldInjector {
  public static void injectPreference(com.obvitix.transitia.ui.onboarding.activity.OnboardingActivity instance,
      com.obvitix.transitia.model.preference.OnboardingPreferences preference) {
    instance.preferences = preference;
  }
}
