package auth;

import com.obvitix.transitia.fragment.auth.ChangePasswordFragment;

/**
 * Implemented by the app component (BelbeViaComponent) to fill the injected fields of a ChangePasswordFragment.
 */
public interface ChangePasswordComponent {
    void injectChangePasswordFragment(ChangePasswordFragment changePasswordFragment);
}
