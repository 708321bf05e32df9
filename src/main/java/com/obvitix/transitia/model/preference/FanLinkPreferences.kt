/*
 * Holds a shown-once flag and a string code in the private "FanLinkPreference" file. Both use the
 * lazily opened preferences and asynchronous androidx edit {} writes.
 */
package com.obvitix.transitia.model.preference

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

class FanLinkPreferences(context: Context) {

    private val sharedPreferences: SharedPreferences by lazy {
        createPreferences(
            context
        )
    }

    /**
     * Defaults to false, and stays true once written.
     */
    var isEverShowLinkWall: Boolean
        get() = sharedPreferences.getBoolean(KEY_EVER_SHOW_LINK_WALL, false)
        set(value) {
            sharedPreferences.edit {
                putBoolean(KEY_EVER_SHOW_LINK_WALL, value)
            }
        }

    /**
     * The elvis operator keeps the property type non-null, so callers never handle null. An unset
     * key reads back as an empty string.
     */
    var unqCode: String
        get() = sharedPreferences.getString(KEY_UNQ_CODE, "") ?: ""
        set(value) {
            sharedPreferences.edit {
                putString(KEY_UNQ_CODE, value)
            }
        }

    companion object {

        private const val KEY_EVER_SHOW_LINK_WALL = "KEY_EVER_SHOW_LINK_WALL"
        private const val KEY_UNQ_CODE = "KEY_UNQ_CODE"

        private fun createPreferences(context: Context): SharedPreferences {
            return context.getSharedPreferences("FanLinkPreference", Context.MODE_PRIVATE)
        }
    }
}
