/*
 * Keeps one Long, lastRefreshTime, in the private "BookingPreference" file. The file is opened
 * lazily and written asynchronously through androidx edit {}.
 */
package com.obvitix.transitia.model.preference

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

class BookingPreferences(context: Context) {

    private val sharedPreferences: SharedPreferences by lazy {
        createPreferences(
            context
        )
    }

    /**
     * Returns 0 until a value is written, so 0 means never set unless a caller stores 0 itself.
     */
    var lastRefreshTime: Long
        get() = sharedPreferences.getLong(KEY_LAST_REFRESH_TIME, 0)
        set(value) {
            sharedPreferences.edit {
                putLong(KEY_LAST_REFRESH_TIME, value)
            }
        }

    companion object {

        private const val KEY_LAST_REFRESH_TIME = "KEY_LAST_REFRESH_TIME"

        private fun createPreferences(context: Context): SharedPreferences {
            return context.getSharedPreferences("BookingPreference", Context.MODE_PRIVATE)
        }
    }
}
