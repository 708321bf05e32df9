/*
 * Observes one preference that stores a list as JSON. Gson parses it into the given Type, using
 * the serialized default when the key is missing and an empty list when parsing yields null.
 */
package app.core.util

import android.content.SharedPreferences
import com.google.gson.Gson
import java.lang.reflect.Type

class ListPreferenceLiveData(
    sharedPrefs: SharedPreferences,
    key: String,
    defaultValue: List<*>,
    private val type: Type
): PreferenceLiveData<List<*>>(sharedPrefs, key, defaultValue) {
    override fun readValue(key: String, defaultValue: List<*>): List<*> {
        return Gson().fromJson(prefs.getString(key, Gson().toJson(defaultValue)), type) ?: emptyList<List<*>>()
    }
}
