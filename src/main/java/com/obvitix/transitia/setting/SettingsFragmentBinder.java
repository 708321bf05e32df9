/*
 * Static setter that stores the given FeatureToggle in the fragment's featureToggle field,
 * replacing any earlier value.
 */
package com.obvitix.transitia.setting;

import app.feature.toggle.FeatureToggle;

public abstract class SettingsFragmentBinder {
    public static void bindSettings(SettingsPreferenceFragment instance
            , FeatureToggle featureToggle){
        instance.featureToggle = featureToggle;
    }
}
