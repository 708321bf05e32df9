/*
 * Holds a fixed style id and the R.xml id of settings_preferences.
 */
package com.obvitix.transitia;

public abstract class ThemeResourceIds {
  public static int BelbeViaMaterial = 2132213765;
    public static int settingsPreferences = R.xml.settings_preferences;
}
