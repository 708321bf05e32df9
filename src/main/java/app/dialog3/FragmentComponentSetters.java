/*
 * Holds one static setter that stores an ActivityHelper in the fragment's appUpdater field,
 * replacing any earlier value.
 */
package app.dialog3;

import app.update.ActivityHelper;

/**
 * Field setters for {@link AppUpdateDialogFragment}.
 */
public abstract class FragmentComponentSetters {

  public static void injectAppUpdater(AppUpdateDialogFragment instance, ActivityHelper profileSource) {
    instance.appUpdater = profileSource;
  }
}
