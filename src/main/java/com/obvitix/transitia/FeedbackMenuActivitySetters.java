/*
 * Places a FeatureToggle into a FeedbackMenuActivity's field by direct assignment, replacing any
 * previous one.
 */
package com.obvitix.transitia;

import app.feature.toggle.FeatureToggle;

public abstract class FeedbackMenuActivitySetters {
    public static void setFeatureToggle(FeedbackMenuActivity activity, FeatureToggle featureToggle) {
        activity.featureToggle = featureToggle;
    }
}
