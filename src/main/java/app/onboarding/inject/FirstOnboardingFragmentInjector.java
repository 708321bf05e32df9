/*
 * Declares one call that supplies a FirstOnboardingFragment instance with its dependencies.
 */
package app.onboarding.inject;

import com.obvitix.transitia.ui.onboarding.fragment.FirstOnboardingFragment;

public interface FirstOnboardingFragmentInjector {
    void inject(FirstOnboardingFragment fragment);
}
