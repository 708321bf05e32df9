/*
 * Static setters that fill two LoginFragment fields, the third-party login view-model factory and
 * the login launcher. Each assigns directly and replaces any earlier value, and the two are
 * independent, so they may run in either order.
 */
package com.obvitix.transitia.fragment.auth;

import app.thirdpartylogin.LineLoginLauncher;

public abstract class LoginFragmentInjector {
    public static void injectThirdPartyLoginViewModelFactory(LoginFragment instance,
            LoginFragment.ThirdPartyLoginViewModelFactory thirdPartyLoginViewModelFactory) {
        instance.thirdPartyLoginViewModelFactory = thirdPartyLoginViewModelFactory;
    }

    public static void injectThirdPartyLoginLauncher(LoginFragment instance,
            LineLoginLauncher thirdPartyLoginLauncher) {
        instance.thirdPartyLoginLauncher = thirdPartyLoginLauncher;
    }
}
