/*
 * Declares one call that supplies a FourthOnboardingFragment instance with its dependencies.
 */
package app.onboarding.inject;

import com.obvitix.transitia.ui.onboarding.fragment.FourthOnboardingFragment;

public interface FourthOnboardingFragmentInjector {
    void injectFourthOnboardingFragment(FourthOnboardingFragment fragment);
}
