/*
 * Static setters for FeedbackFormActivity fields: setFeedbackFormStore stores the StatusPresenter
 * in debugManager, and setFeedbackFormService stores the FeatureToggle in featureToggle.
 */
package com.obvitix.transitia;

import app.status.StatusPresenter;

import app.feature.toggle.FeatureToggle;

public abstract class FeedbackFormBinder {
  public static void setFeedbackFormStore(FeedbackFormActivity activity,
      StatusPresenter statusPresenter) {
    activity.debugManager = statusPresenter;
  }

  public static void setFeedbackFormService(FeedbackFormActivity activity,
      FeatureToggle featureToggle) {
    activity.featureToggle = featureToggle;
  }
}
