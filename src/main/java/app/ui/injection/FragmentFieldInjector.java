/*
 * Static setters that each write one dependency into a BaseAlertFragment field: the analytics
 * logger, the user preferences, the permission requester and the alert repository. Each setter
 * only assigns its field. Nothing checks for null, and a second call simply overwrites the value.
 */
package app.ui.injection;

import com.obvitix.transitia.model.preference.CurrentUserPreferences;
import com.obvitix.transitia.repository.AlertRepository;

import app.analytics.Analytics;
import app.notification.PermissionRequester;

public abstract class FragmentFieldInjector {

    public static void injectAnalyticsLogger(BaseAlertFragment baseFragment, Analytics analytics) {
        baseFragment.analyticsLogger = analytics;
    }

    public static void injectCurrentUserPreferences(BaseAlertFragment baseFragment, CurrentUserPreferences currentUserPreferences) {
        baseFragment.currentUserPreferences = currentUserPreferences;
    }

    public static void injectNotificationChecker(BaseAlertFragment baseFragment, PermissionRequester permissionRequester) {
        baseFragment.notificationChecker = permissionRequester;
    }

    public static void injectPreferencesRepository(BaseAlertFragment baseFragment, AlertRepository alertRepository) {
        // The AlertRepository goes into the field named brisaNoRepository.
        baseFragment.brisaNoRepository = alertRepository;
    }

}
