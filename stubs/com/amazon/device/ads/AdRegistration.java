// Stand-in for Amazon APS (com.amazon.device.ads.AdRegistration): registering the app does nothing; never in test mode.
package com.amazon.device.ads;

import android.content.Context;

public final class AdRegistration {
    private static AdRegistration instance;

    private AdRegistration() {
    }

    public static synchronized AdRegistration getInstance(String appKey, Context context) {
        if (instance == null) {
            instance = new AdRegistration();
        }
        return instance;
    }

    public static String getVersion() {
        return "stand-in";
    }

    public static boolean isTestMode() {
        return false;
    }
}
