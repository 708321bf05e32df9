/*
 * Remembers whether the map callout was shown, as one Boolean in the private
 * "MapInteractionPreference" file. The file is opened lazily, and writes are applied
 * asynchronously through edit {}.
 */
package com.obvitix.transitia.model.preference

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

class MapInteractionPreferences(context: Context) {

    private val sharedPreferences: SharedPreferences by lazy {
        createPreferences(
            context
        )
    }

    var isCalloutAlreadyShown: Boolean
        get() = sharedPreferences.getBoolean(IS_CALLOUT_ALREADY_SHOWN_KEY, false)
        set(value) {
            sharedPreferences.edit {
                putBoolean(IS_CALLOUT_ALREADY_SHOWN_KEY, value)
            }
        }

    companion object {

        /**
         * The constant's name and its key string differ. Only the string is stored, so changing
         * the string loses saved values.
         */
        private const val IS_CALLOUT_ALREADY_SHOWN_KEY = "KEY_IS_CALLOUT_ALREADY_SHOWN"

        private fun createPreferences(context: Context): SharedPreferences {
            return context.getSharedPreferences(
                "MapInteractionPreference",
                Context.MODE_PRIVATE
            )
        }
    }
}
