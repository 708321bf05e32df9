/*
 * Static setter that stores the given view-model factory in a ChangePasswordResultFragment's
 * field, replacing any earlier value, null included.
 */
package com.obvitix.transitia.fragment.auth;

public abstract class ChangePasswordResultFragmentInjector {
    public static void injectChangePasswordResultViewModelFactory(
            ChangePasswordResultFragment instance,
            ChangePasswordResultFragment.AssistedViewModelFactory changePasswordResultViewModelFactory) {
        instance.changePasswordResultViewModelFactory = changePasswordResultViewModelFactory;
    }
}
