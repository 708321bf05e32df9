package auth;

import com.obvitix.transitia.fragment.auth.EmailLoginFragment;

/**
 * Implemented by the app component (BelbeViaComponent) to fill the injected fields of a EmailLoginFragment.
 */
public interface EmailLoginComponent {
    void injectEmailLoginFragment(EmailLoginFragment emailLoginFragment);
}
