/*
 * SharedPreferences helpers that wrap a key in LiveData-backed preference objects, or store and
 * read enum values by their constant name.
 */
package app.async

import android.content.SharedPreferences
import app.core.util.BooleanPreferenceLiveData
import app.core.util.EnumPreferenceLiveData
import app.core.util.PreferenceLiveData

fun SharedPreferences.booleanPreference(key: String, defValue: Boolean): PreferenceLiveData<Boolean> =
    BooleanPreferenceLiveData(this, key, defValue)

fun <E : Enum<E>> SharedPreferences.enumPreference(key: String, eClass: Class<E>, defValue: E): PreferenceLiveData<E> =
    EnumPreferenceLiveData(this, key, eClass, defValue)

fun <E : Enum<E>> SharedPreferences.getEnumPreference(key: String, eClass: Class<E>, defValue: E): E =
    getString(key, null)?.let { java.lang.Enum.valueOf(eClass, it) } ?: defValue

fun SharedPreferences.Editor.putEnumValue(key: String, value: Enum<*>): SharedPreferences.Editor =
    putString(key, value.name)
