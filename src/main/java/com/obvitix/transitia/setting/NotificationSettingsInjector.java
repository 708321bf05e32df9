/*
 * Injection entry point for NotificationSettingsFragment, called from
 * Hilt_NotificationSettingsFragment on attach.
 */
package com.obvitix.transitia.setting;

public interface NotificationSettingsInjector {
    void injectNotificationSettings(NotificationSettingsFragment fragment);
}
