/*
 * Writes the app hint preferences and a tutorial launcher straight into a MainActivity's fields,
 * without null checks. Each setter affects one field only, so the two can be called in any order.
 */
package com.obvitix.transitia;

import com.obvitix.transitia.model.preference.AppHintPreferences;

import app.listener.TutorialLauncher;

public abstract class MainActivitySetters {
    public static void setAppHintPreferences(MainActivity mainActivity, AppHintPreferences appHintPreferences) {
        mainActivity.appHintPreferences = appHintPreferences;
    }

    /**
     * Stores a TutorialLauncher in the field named tutorialLauncher.
     */
    public static void setHintController(MainActivity mainActivity, TutorialLauncher tutorialLauncher) {
        mainActivity.tutorialLauncher = tutorialLauncher;
    }
}
