/*
 * Base for LiveData backed by one SharedPreferences key, where subclasses supply readValue to turn
 * the stored entry into T. It reads the value when it becomes active and reloads it on each change
 * to the key. While inactive the listener is removed, so changes made meanwhile are picked up by
 * the read on the next activation.
 */
package app.core.util

import android.content.SharedPreferences
import androidx.lifecycle.LiveData

abstract class PreferenceLiveData<T>(
    val prefs: SharedPreferences,
    private val key: String,
    private val defaultValue: T
) : LiveData<T>() {

    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
        if (key == this.key) {
            value = readValue(key, defaultValue)
        }
    }

    override fun onActive() {
        super.onActive()
        value = readValue(key, defaultValue)
        prefs.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun onInactive() {
        prefs.unregisterOnSharedPreferenceChangeListener(listener)
        super.onInactive()
    }

    abstract fun readValue(key: String, defaultValue: T): T

}
