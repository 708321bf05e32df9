/*
 * Maps Kotlin values onto one private SharedPreferences file whose name the subclass chooses.
 * Values are read and written through explicit get, set and remove calls or through delegated
 * properties. A subclass declares a var using preferences(default), and each access then goes
 * through get or set keyed by the property name. The runtime type of the default picks which typed
 * getter is used.
 */
package io.belbevia.viaui.theme.preferences

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A thin wrapper around [SharedPreferences] which uses idiomatic Kotlin as a frontend.
 */
abstract class PreferenceStore(context: Context, preferencesName: String) {
    private val sharedPreferences =
        context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)

    protected fun <T> preferences(defaultValue: T) = PreferenceDelegate(this, defaultValue)

    /**
     * Each branch returns the Editor, so apply runs on the result of the when and the write is
     * committed asynchronously. A null value, or any type other than Int, Long, Float, Boolean or
     * String, throws before anything is saved.
     */
    fun <T> set(key: String, value: T) {
        sharedPreferences.edit().also {
            when (value) {
                is Int -> it.putInt(key, value)
                is Long -> it.putLong(key, value)
                is Float -> it.putFloat(key, value)
                is Boolean -> it.putBoolean(key, value)
                is String -> it.putString(key, value)
                else -> throw IllegalArgumentException("Unsupported type")
            }.apply()
        }
    }

    /**
     * The getter is chosen from the type of defaultValue, not from what is stored, so a null
     * default throws. Reading a key that was stored under another type makes SharedPreferences
     * throw ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, defaultValue: T): T = when (defaultValue) {
        is Int -> sharedPreferences.getInt(key, defaultValue) as T
        is Long -> sharedPreferences.getLong(key, defaultValue) as T
        is Float -> sharedPreferences.getFloat(key, defaultValue) as T
        is Boolean -> sharedPreferences.getBoolean(key, defaultValue) as T
        is String -> sharedPreferences.getString(key, defaultValue) as T
        else -> throw IllegalArgumentException("Unsupported type")
    }

    fun remove(key: String) {
        sharedPreferences.edit().also {
            it.remove(key)
        }.apply()
    }

    /**
     * Keys are the property name, so renaming a delegated property leaves its old value unread
     * under the old key.
     */
    protected class PreferenceDelegate<T>(
        private val sharedPreferences: PreferenceStore,
        private val defaultValue: T
    ) : ReadWriteProperty<PreferenceStore, T> {
        override operator fun getValue(thisRef: PreferenceStore, property: KProperty<*>): T =
            sharedPreferences.get(property.name, defaultValue)

        override operator fun setValue(thisRef: PreferenceStore, property: KProperty<*>, value: T) {
            sharedPreferences.set(property.name, value)
        }
    }
}
