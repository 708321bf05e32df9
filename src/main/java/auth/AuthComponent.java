package auth;

import com.obvitix.transitia.fragment.auth.AddEmailFragment;

/**
 * Implemented by the app component (BelbeViaComponent) to fill the injected fields of a AddEmailFragment.
 */
public interface AuthComponent {
    void injectAddEmailFragment(AddEmailFragment addEmailFragment);
}
