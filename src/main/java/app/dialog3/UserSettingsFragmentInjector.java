/*
 * Lets a component fill the injected fields of a UserSettingsFragment.
 */
package app.dialog3;

import com.obvitix.transitia.fragment.UserSettingsFragment;

public interface UserSettingsFragmentInjector {
    void injectUserSettingsFragment(UserSettingsFragment fragment);
}
