/*
 * Static setters, each assigning one object to one field of a BelbeViaBaseActivity, with no
 * checks, so a null argument leaves that field null. Match them by type, not by method name:
 * setBelbeViaBaseRouter fills analyticsLogger, setBelbeViaBaseSessionStore fills appUpdater and
 * setBelbeViaBaseLogger fills networkMonitorUtils.
 */
package com.obvitix.transitia;

import com.obvitix.transitia.model.preference.AppUpdatePreferences;

import app.connectivity.ConnectivityMonitor;

import app.analytics.Analytics;

import app.update.ActivityHelper;

public abstract class BelbeViaBaseBinder {
  public static void setBelbeViaBaseRouter(BelbeViaBaseActivity activity,
      Analytics analytics) {
    activity.analyticsLogger = analytics;
  }

  public static void setBelbeViaBasePreferences(BelbeViaBaseActivity activity,
      AppUpdatePreferences appUpdatePreferences) {
    activity.appUpdatePreferences = appUpdatePreferences;
  }

  public static void setBelbeViaBaseSessionStore(BelbeViaBaseActivity activity,
      ActivityHelper activityHelper) {
    activity.appUpdater = activityHelper;
  }

  public static void setBelbeViaBaseLogger(BelbeViaBaseActivity activity,
      ConnectivityMonitor connectivityMonitor) {
    activity.networkMonitorUtils = connectivityMonitor;
  }
}
