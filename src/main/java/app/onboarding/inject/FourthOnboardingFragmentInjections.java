/*
 * Static setters, one per field, that each write a supplied dependency directly into a
 * FourthOnboardingFragment, overwriting any earlier value without a null check.
 */
package app.onboarding.inject;

import com.obvitix.transitia.fragment.auth.LoginFragment;
import com.obvitix.transitia.model.preference.OnboardingPreferences;
import com.obvitix.transitia.ui.onboarding.fragment.FourthOnboardingFragment;

import app.thirdpartylogin.LineLoginLauncher;

import app.notification.NotificationCenter;

public abstract class FourthOnboardingFragmentInjections {
    /**
     * The NotificationCenter argument is stored in the fragment's userSession field.
     */
    public static void injectUserSession(FourthOnboardingFragment instance, NotificationCenter userSession) {
        instance.userSession = userSession;
    }
    public static void injectPreferences(FourthOnboardingFragment instance, OnboardingPreferences preferences) {
        instance.preferences = preferences;
    }

    public static void injectEventSource(FourthOnboardingFragment instance, LineLoginLauncher eventSource) {
        instance.eventSource = eventSource;
    }

    /**
     * A view model factory type is stored in the loginListener field.
     */
    public static void injectLoginListener(FourthOnboardingFragment instance, LoginFragment.ThirdPartyLoginViewModelFactory listener) {
        instance.loginListener = listener;
    }
}
