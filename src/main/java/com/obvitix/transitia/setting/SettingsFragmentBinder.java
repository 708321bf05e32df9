package com.obvitix.transitia.setting;

import feature.FeatureToggle;

public abstract class SettingsFragmentBinder {
    /**
     * Assigns the toggle directly to the fragment's field; call before the field is read.
     */
    public static void bindSettings(SettingsPreferenceFragment instance
            , FeatureToggle featureToggle){
        instance.featureToggle = featureToggle;
    }
}
