/*
 * Declares one call that supplies a ThirdOnboardingFragment with its dependencies.
 */
package app.onboarding.inject;

import com.obvitix.transitia.ui.onboarding.fragment.ThirdOnboardingFragment;

public interface ThirdOnboardingFragmentInjector {
    void inject(ThirdOnboardingFragment fragment);
}
