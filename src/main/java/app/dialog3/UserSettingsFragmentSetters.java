/*
 * Holds one static setter that writes CurrentUserPreferences into the fragment's public
 * currentUserPreferences field, replacing any earlier value without checks.
 */
package app.dialog3;

import com.obvitix.transitia.fragment.UserSettingsFragment;
import com.obvitix.transitia.model.preference.CurrentUserPreferences;

public abstract class UserSettingsFragmentSetters {

  public static void injectCurrentUserPreferences(UserSettingsFragment instance, CurrentUserPreferences preferences) {
    instance.currentUserPreferences = preferences;
  }
}
