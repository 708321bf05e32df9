/*
 * Injection entry point for SettingsPreferenceFragment, called once from
 * BaseSettingsFragment.injectFields.
 */
package com.obvitix.transitia.setting;

public interface SettingsFragmentInjector {
    void injectSettingsFragment(SettingsPreferenceFragment fragment);


}
