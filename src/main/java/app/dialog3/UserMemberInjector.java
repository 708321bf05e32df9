/*
 * Lets a component fill the injected fields of a UserMemberFragment.
 */
package app.dialog3;

import com.obvitix.transitia.fragment.UserMemberFragment;

public interface UserMemberInjector {
    void injectUserMemberFragment(UserMemberFragment fragment);
}
