/*
 * Observes one enum preference, reading it through getEnumPreference with the given enum class and
 * default, so results are typed as T.
 */
package app.core.util

import android.content.SharedPreferences
import app.async.getEnumPreference

class EnumPreferenceLiveData<T: Enum<T>>(
    sharedPrefs: SharedPreferences,
    key: String,
    private val enumClass: Class<T>,
    defaultValue: T
): PreferenceLiveData<T>(sharedPrefs, key, defaultValue) {
    override fun readValue(key: String, defaultValue: T): T {
        return prefs.getEnumPreference(key, enumClass, defaultValue)
    }
}
