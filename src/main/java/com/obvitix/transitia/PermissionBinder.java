/*
 * A single static setter that stores a CurrentUserPreferences in a PermissionActivity's
 * currentUserPreferences field.
 */
package com.obvitix.transitia;

import com.obvitix.transitia.model.preference.CurrentUserPreferences;

public abstract class PermissionBinder {
  public static void setPermissionPreferences(PermissionActivity activity,
      CurrentUserPreferences preferences) {
    activity.currentUserPreferences = preferences;
  }
}
