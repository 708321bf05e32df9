package auth;

import com.obvitix.transitia.fragment.auth.RegisterFragment;

/**
 * Implemented by the app component (BelbeViaComponent) to fill the injected fields of a RegisterFragment.
 */
public interface RegisterComponent {
    void injectRegisterFragment(RegisterFragment registerFragment);
}
