/*
 * Assigns the two permission helpers of a ConnectionWarningLayoutBaseActivity: a
 * LocationPermissionHelper goes into locationChecker and a PermissionRequester into
 * notificationChecker. Each setter touches only its own field, so either one can be called alone
 * or repeated, with the last value winning.
 */
package com.obvitix.transitia;

import app.location2.LocationPermissionHelper;

import app.notification.PermissionRequester;

public abstract class ConnectionWarningLayoutSetters {
    public static void setLocationChecker(ConnectionWarningLayoutBaseActivity connectionWarningLayoutBaseActivity, LocationPermissionHelper locationPermissionHelper) {
        connectionWarningLayoutBaseActivity.locationChecker = locationPermissionHelper;
    }

    public static void setNotificationChecker(ConnectionWarningLayoutBaseActivity connectionWarningLayoutBaseActivity, PermissionRequester permissionRequester) {
        connectionWarningLayoutBaseActivity.notificationChecker = permissionRequester;
    }
}
