/*
 * Static setter that stores the given view-model factory in a VerificationEmailWall's field,
 * replacing any earlier value, null included.
 */
package com.obvitix.transitia.fragment.auth;

public abstract class VerificationEmailWallInjector {
    public static void injectVerificationEmailViewModelFactory(VerificationEmailWall instance,
            VerificationEmailWall.VerificationEmailViewModelFactory verificationEmailViewModelFactory) {
        instance.verificationEmailViewModelFactory = verificationEmailViewModelFactory;
    }
}
