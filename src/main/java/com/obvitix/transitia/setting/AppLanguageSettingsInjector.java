/*
 * Injection entry point that fills an AppLanguageSettingsFragment's dependencies;
 * Hilt_AppLanguageSettingsFragment calls it.
 */
package com.obvitix.transitia.setting;

public interface AppLanguageSettingsInjector {
    void injectAppLanguageSettings(AppLanguageSettingsFragment fragment);
}
