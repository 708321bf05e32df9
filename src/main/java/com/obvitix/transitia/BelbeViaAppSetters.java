/*
 * Assigns the app's collaborators from outside the BelbeViaApp class: analytics, theme handling,
 * extension messaging, notifications, transit preferences, visibility tracking callbacks, a
 * username validator, ad data and authentication. Each method only assigns, so nothing here calls
 * into the objects it receives, and whatever reads the fields later sees exactly the reference
 * stored.
 */
package com.obvitix.transitia;

import com.obvitix.transitia.model.preference.TransitPreferences;

import io.belbevia.viaauth.ViaAuthObj;

import app.ui.injection.VisibilityTrackingCallbacks;

import ads.repository.AdsRepository;

import theme.ThemeManager;

import app.analytics.Analytics;

import app.notification.NotificationCenter;

import messaging.ExtensionMessaging;

import app.user.usecase.UsernameValidator;

/**
 * Static helpers that write straight into BelbeViaApp's fields, one field per method. None of them
 * checks for null, so a null argument is stored as given. A second call overwrites the first, and
 * the last value written wins.
 */
public abstract class BelbeViaAppSetters {
    /**
     * The order of these setters does not matter, since each one touches a separate field and none
     * reads another.
     */
    public static void setAnalyticsLogger(BelbeViaApp belbeViaApp, Analytics analytics) {
        belbeViaApp.analyticsLogger = analytics;
    }

    public static void setThemeManager(BelbeViaApp belbeViaApp, ThemeManager theme) {
        belbeViaApp.themeManager = theme;
    }

    public static void setExtensionMessaging(BelbeViaApp belbeViaApp, ExtensionMessaging extensionMessaging) {
        belbeViaApp.extensionMessaging = extensionMessaging;
    }

    public static void setNotificationCenter(BelbeViaApp belbeViaApp, NotificationCenter notificationCenter) {
        belbeViaApp.notificationCenter = notificationCenter;
    }

    public static void setSettingsPreferences(BelbeViaApp belbeViaApp, TransitPreferences transitPreferences) {
        belbeViaApp.settingsPreferences = transitPreferences;
    }

    /**
     * The visibility tracking callbacks are only stored here; this method does not register them
     * anywhere.
     */
    public static void setTrackableFragmentLifecycleCallbacks(BelbeViaApp belbeViaApp, VisibilityTrackingCallbacks visibilityTrackingCallbacks) {
        belbeViaApp.trackableFragmentLifecycleCallbacks = visibilityTrackingCallbacks;
    }

    public static void setUpdateUserXcmTokenUseCase(BelbeViaApp belbeViaApp, UsernameValidator usernameValidator) {
        belbeViaApp.updateUserXcmTokenUseCase = usernameValidator;
    }

    public static void setPrireNiaRepository(BelbeViaApp belbeViaApp, AdsRepository adsRepository) {
        belbeViaApp.prireNiaRepository = adsRepository;
    }

    /**
     * The ViaAuthObj is kept by reference, so the app and the caller share one instance.
     */
    public static void setViaAuth(BelbeViaApp belbeViaApp, ViaAuthObj viaAuthObj) {
        belbeViaApp.viaAuth = viaAuthObj;
    }
}
