/*
 * Static access to a shared, package-visible slot cache, and to the SDK version and test-mode
 * state read from AdRegistration.
 */
package aps.bridge;

import com.amazon.device.ads.AdRegistration;

import java.util.HashMap;

public abstract class AdRegistryInfo {

    /**
     * getSlotCache hands out this same raw map, so every caller reads and changes one shared
     * instance.
     */
    private static final HashMap slotCache = new HashMap();

    /*default*/ static HashMap getSlotCache() {
        return slotCache;
    }

    public static String getSdkVersion() {
        return AdRegistration.getVersion();
    }

    public static boolean isTestMode() {
        return AdRegistration.isTestMode();
    }
}
