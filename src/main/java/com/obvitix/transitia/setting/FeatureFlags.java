/*
 * Holds one global switch, and isEnabled returns true unconditionally, with no stored state.
 */
package com.obvitix.transitia.setting;

public abstract class FeatureFlags {


    public static boolean isEnabled(){
        return true;
    }
}
