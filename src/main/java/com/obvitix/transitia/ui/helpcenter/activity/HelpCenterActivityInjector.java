/*
 * Injection entry point that Hilt_HelpCenterActivity calls on its generated component.
 */
package com.obvitix.transitia.ui.helpcenter.activity;

public interface HelpCenterActivityInjector {
    void injectHelpCenterActivity(HelpCenterActivity activity);
}
