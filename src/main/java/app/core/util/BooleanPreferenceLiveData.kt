/*
 * Observes one boolean preference, reading it with getBoolean whenever the base class asks for the
 * value.
 */
package app.core.util

import android.content.SharedPreferences

class BooleanPreferenceLiveData(
    sharedPrefs: SharedPreferences,
    key: String,
    defaultValue: Boolean
): PreferenceLiveData<Boolean>(sharedPrefs, key, defaultValue) {
    override fun readValue(key: String, defaultValue: Boolean): Boolean {
        return prefs.getBoolean(key, defaultValue)
    }
}
