/*
 * Contract for filling the dependencies of a TutorialWelcomeActivity instance.
 */
package com.obvitix.transitia;

public interface TutorialWelcomeInjector {
    void inject(TutorialWelcomeActivity activity);
}
