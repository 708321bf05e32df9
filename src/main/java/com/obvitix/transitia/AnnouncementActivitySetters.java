/*
 * Writes a CurrentUserPreferences straight into an AnnouncementActivity's field, storing whatever
 * is passed, null included, and replacing any earlier value.
 */
package com.obvitix.transitia;

import com.obvitix.transitia.model.preference.CurrentUserPreferences;

public abstract class AnnouncementActivitySetters {
    public static void setCurrentUserPreferences(AnnouncementActivity announcementActivity, CurrentUserPreferences currentUserPreferences) {
        announcementActivity.currentUserPreferences = currentUserPreferences;
    }
}
