/*
 * Declares one call that supplies a SecondOnboardingFragment with its dependencies.
 */
package app.onboarding.inject;

import com.obvitix.transitia.ui.onboarding.fragment.SecondOnboardingFragment;

public interface SecondOnboardingFragmentInjector {
    void inject(SecondOnboardingFragment fragment);
}
