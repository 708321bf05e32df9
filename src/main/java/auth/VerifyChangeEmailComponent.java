package auth;

import com.obvitix.transitia.fragment.auth.VerifyChangeEmailFragment;

/**
 * Implemented by the app component (BelbeViaComponent) to fill the injected fields of a VerifyChangeEmailFragment.
 */
public interface VerifyChangeEmailComponent {
    void injectVerifyChangeEmailFragment(VerifyChangeEmailFragment verifyChangeEmailFragment);
}
