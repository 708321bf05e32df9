/*
 * Lets a component fill the injected fields of a UserProfileFragment.
 */
package app.dialog3;

import com.obvitix.transitia.fragment.UserProfileFragment;

public interface UserProfileFragmentInjector {
    void injectUserProfileFragment(UserProfileFragment fragment);
}
