// Stand-in for the ironSource ad-quality SDK's string hider (com.ironsource.adqualitysdk.sdk.StringFog).
// It decodes nothing: the callers pass blanked arguments and get their first argument back unchanged.
package com.ironsource.adqualitysdk.sdk;

public final class StringFog {
    private StringFog() {
    }

    public static String decrypt(String data, String key) {
        return data;
    }
}
