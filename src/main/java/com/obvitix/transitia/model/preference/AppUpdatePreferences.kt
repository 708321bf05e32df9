/*
 * Stores one integer under newUpdateVersionCode in the private "AppUpdatePreferences" file. The
 * file is opened lazily, and writes go through androidx edit {}, which applies them
 * asynchronously.
 */
package com.obvitix.transitia.model.preference

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

class AppUpdatePreferences(context: Context) {

    private val sharedPreferences: SharedPreferences by lazy {
        createPreferences(
            context
        )
    }

    /**
     * Returns -1 until a value is written, so callers can tell an unset value from a stored one,
     * provided they never store -1 themselves.
     */
    var newUpdateVersionCode: Int
        get() = sharedPreferences.getInt(KEY_NEW_UPDATE_VERSION_CODE, -1)
        set(value) {
            sharedPreferences.edit {
                putInt(KEY_NEW_UPDATE_VERSION_CODE, value)
            }
        }

    companion object {

        private const val KEY_NEW_UPDATE_VERSION_CODE = "newUpdateVersionCode"

        private fun createPreferences(context: Context): SharedPreferences {
            return context.getSharedPreferences("AppUpdatePreferences", Context.MODE_PRIVATE)
        }
    }
}
