/*
 * Static setters that each assign one dependency directly to the matching field of a
 * TutorialActivity, with no checks or other logic. For that to compile, the analyticsLogger,
 * eventManager, notificationCenter and tutorialPreference fields must be visible from this
 * package.
 */
package com.obvitix.transitia;

import com.obvitix.transitia.model.preference.TutorialPreferences;

import app.analytics.Analytics;

import app.listener.TutorialAnalytics;

import app.notification.NotificationCenter;

public abstract class TutorialActivityFieldInjector {

    /**
     * A null argument is stored as it is, with no check.
     */
    public static void injectAnalyticsLogger(TutorialActivity tutorialActivity, Analytics analyticsLogger) {
        tutorialActivity.analyticsLogger = analyticsLogger;
    }

    public static void injectEventManager(TutorialActivity tutorialActivity, TutorialAnalytics eventManager) {
        tutorialActivity.eventManager = eventManager;
    }

    public static void injectNotificationCenter(TutorialActivity tutorialActivity, NotificationCenter notificationCenter) {
        tutorialActivity.notificationCenter = notificationCenter;
    }

    public static void injectTutorialPreference(TutorialActivity tutorialActivity, TutorialPreferences tutorialPreference) {
        tutorialActivity.tutorialPreference = tutorialPreference;
    }
}
