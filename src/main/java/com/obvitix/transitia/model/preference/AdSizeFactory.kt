/*
 * Persists one integer, languageSource, in the private "LanguagePreferences" file. The file is
 * opened lazily on the first read or write. A read returns 0 until a value is stored.
 */
package com.obvitix.transitia.model.preference

import android.content.Context
import android.content.SharedPreferences
import app.async.editPreferences

class AdSizeFactory(context: Context) {

    private val preferences: SharedPreferences by lazy { createPreferences(context) }

    var languageSource: Int
        get() = preferences.getInt(LANGUAGE_SOURCE_KEY, LANGUAGE_SOURCE_DEFAULT)
        set(value) {
            preferences.editPreferences {
                // The lambda's argument is passed on as the SharedPreferences.Editor that
                // putLanguageSource needs, so the put happens inside editPreferences.
                putLanguageSource(value, it)
            }
        }

    companion object {

        private const val LANGUAGE_SOURCE_KEY = "languageSourceKey"
        private const val LANGUAGE_SOURCE_DEFAULT = 0

        private fun createPreferences(context: Context): SharedPreferences {
            return context.getSharedPreferences(
                "LanguagePreferences", Context.MODE_PRIVATE
            )
        }

        private fun putLanguageSource(
            source: Int, editor: SharedPreferences.Editor
        ) {
            editor.putInt(LANGUAGE_SOURCE_KEY, source)
        }
    }
}
