package auth;

import com.obvitix.transitia.fragment.auth.ChangeEmailFragment;

/**
 * Implemented by the app component (BelbeViaComponent) to fill the injected fields of a ChangeEmailFragment.
 */
public interface ChangeEmailComponent {
    void injectChangeEmailFragment(ChangeEmailFragment changeEmailFragment);
}
