package com.obvitix.transitia;

import com.obvitix.transitia.model.preference.OnboardingPreferences;

import app.notification.PushMessageHandler;

import app.listener.TutorialLauncher;

import area.AreaRepository;

/**
 * Setter names do not match the types they take; go by the parameter type.
 */
public abstract class SplashBinder {
  public static void setSplashPreferences(SplashActivity activity,
      OnboardingPreferences onboardingPreferences) {
    activity.onboardingPreferences = onboardingPreferences;
  }

  /**
   * Despite its name this stores a TutorialLauncher, not a session manager.
   */
  public static void setSplashSessionManager(SplashActivity activity,
      TutorialLauncher tutorialLauncher) {
    activity.tutorialLauncher = tutorialLauncher;
  }

  /**
   * Despite its name this stores the area repository.
   */
  public static void setSplashAnalytics(SplashActivity activity,
      AreaRepository areaRepository) {
    activity.areaRepository = areaRepository;
  }

  /**
   * Despite its name this stores the push message handler.
   */
  public static void setSplashRouter(SplashActivity activity,
      PushMessageHandler pushMessageHandler) {
    activity.pushMessageHandler = pushMessageHandler;
  }
}
