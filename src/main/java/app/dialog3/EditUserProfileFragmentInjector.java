/*
 * Lets a component fill the injected fields of an EditUserProfileFragment.
 */
package app.dialog3;

import com.obvitix.transitia.fragment.EditUserProfileFragment;

public interface EditUserProfileFragmentInjector {
    void injectEditUserProfileFragment(EditUserProfileFragment fragment);
}
