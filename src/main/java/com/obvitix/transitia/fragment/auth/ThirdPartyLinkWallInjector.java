/*
 * Static setters that fill two ThirdPartyLinkWall fields, the link view-model factory and the
 * login launcher. Each assigns directly and replaces any earlier value, and the two are
 * independent, so the order of calls does not matter.
 */
package com.obvitix.transitia.fragment.auth;

import app.thirdpartylogin.LineLoginLauncher;

public abstract class ThirdPartyLinkWallInjector {
    public static void injectThirdPartyLinkViewModelFactory(ThirdPartyLinkWall instance,
            ThirdPartyLinkWall.ThirdPartyLinkViewModelFactory thirdPartyLinkViewModelFactory) {
        instance.thirdPartyLinkViewModelFactory = thirdPartyLinkViewModelFactory;
    }

    public static void injectThirdPartyLoginLauncher(ThirdPartyLinkWall instance,
            LineLoginLauncher thirdPartyLoginLauncher) {
        instance.thirdPartyLoginLauncher = thirdPartyLoginLauncher;
    }
}
