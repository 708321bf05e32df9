/*
 * Holds one fully qualified class name in a public, non-final static string field.
 */
package com.obvitix.transitia.setting;

public abstract class SettingsFragmentRegistry  {
    public static  String className = "com.obvitix.transitia.setting.e";
}
