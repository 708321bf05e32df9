/*
 * Injection entry point for SettingsActivity, called by Hilt_SettingsActivity once its context is
 * available.
 */
package com.obvitix.transitia.setting;

public interface SettingsActivityInjector {

    void injectSettingsActivity(SettingsActivity activity);


}
