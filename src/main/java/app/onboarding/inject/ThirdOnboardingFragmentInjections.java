/*
 * Static setter that stores OnboardingPreferences in a ThirdOnboardingFragment's
 * onboardingPreferences field, overwriting any earlier value without a null check.
 */
package app.onboarding.inject;

import com.obvitix.transitia.model.preference.OnboardingPreferences;
import com.obvitix.transitia.ui.onboarding.fragment.ThirdOnboardingFragment;

public abstract class ThirdOnboardingFragmentInjections {
    public static void injectPreferences(ThirdOnboardingFragment instance, OnboardingPreferences preferences) {
        instance.onboardingPreferences = preferences;
    }
}
