/*
 * Stores whether the tutorial has been shown, as one boolean in the default SharedPreferences
 * under a fixed key; it reads false until set.
 */
package com.obvitix.transitia.model.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class TutorialPreferences {

    private static String tutorialKey = "tutorialFirstPresented2";
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public TutorialPreferences(Context cxt) {
        prefs = PreferenceManager.getDefaultSharedPreferences(cxt);
        // One Editor is made here and reused by every setter call, and each call commits it
        // synchronously.
        editor = prefs.edit();
    }

    public boolean isTutorialPresented() {
        return prefs.getBoolean(tutorialKey, false);
    }

    //setter
    public void setTutorialPresented(boolean b) {
        editor.putBoolean(tutorialKey, b);
        editor.commit();
    }

}
