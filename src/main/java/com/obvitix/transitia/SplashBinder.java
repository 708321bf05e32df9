/*
 * Static setters that fill four SplashActivity fields. Each method writes exactly one field and
 * reads nothing, so the calls can come in any order, and a null argument simply leaves that field
 * null.
 */
package com.obvitix.transitia;

import com.obvitix.transitia.model.preference.OnboardingPreferences;

import app.notification.PushMessageHandler;

import app.listener.TutorialLauncher;

import update.UpdateChecker;

public abstract class SplashBinder {
  public static void setSplashPreferences(SplashActivity activity,
      OnboardingPreferences onboardingPreferences) {
    activity.onboardingPreferences = onboardingPreferences;
  }

  /**
   * This stores the TutorialLauncher in tutorialManager, whatever the method name suggests.
   */
  public static void setSplashSessionManager(SplashActivity activity,
      TutorialLauncher tutorialLauncher) {
    activity.tutorialManager = tutorialLauncher;
  }

  /**
   * Despite its name this stores the update checker.
   */
  public static void setSplashAnalytics(SplashActivity activity,
      UpdateChecker updateChecker) {
    activity.updateChecker = updateChecker;
  }

  /**
   * Despite the name, this stores the PushMessageHandler in xcmServiceHandler.
   */
  public static void setSplashRouter(SplashActivity activity,
      PushMessageHandler pushMessageHandler) {
    activity.xcmServiceHandler = pushMessageHandler;
  }
}
