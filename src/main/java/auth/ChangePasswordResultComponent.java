package auth;

import com.obvitix.transitia.fragment.auth.ChangePasswordResultFragment;

/**
 * Implemented by the app component (BelbeViaComponent) to fill the injected fields of a ChangePasswordResultFragment.
 */
public interface ChangePasswordResultComponent {
    void injectChangePasswordResultFragment(ChangePasswordResultFragment changePasswordResultFragment);
}
