package auth;

import com.obvitix.transitia.fragment.auth.LoginFragment;

/**
 * Implemented by the app component (BelbeViaComponent) to fill the injected fields of a LoginFragment.
 */
public interface LoginComponent {
    void injectLoginFragment(LoginFragment loginFragment);
}
