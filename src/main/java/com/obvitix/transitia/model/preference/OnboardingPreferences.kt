/*
 * Records whether onboarding was presented, as one Boolean in the private "OnboardingPreferences"
 * file. The file is opened lazily, and writes are applied asynchronously through androidx edit {}.
 */
package com.obvitix.transitia.model.preference

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

class OnboardingPreferences constructor(context: Context) {

    private val sharedPreferences: SharedPreferences by lazy {
        createPreferences(context)
    }

    var isObdAlreadyPresented: Boolean
        get() = sharedPreferences.getBoolean(KEY_OBD_ALREADY_PRESENTED_V2, false)
        set(value) {
            sharedPreferences.edit {
                putBoolean(KEY_OBD_ALREADY_PRESENTED_V2, value)
            }
        }

    companion object {

        /**
         * Only this exact key string is read. A flag stored under any other key leaves
         * isObdAlreadyPresented false.
         */
        private const val KEY_OBD_ALREADY_PRESENTED_V2 = "KEY_OBD_ALREADY_PRESENTED_V2"

        private fun createPreferences(context: Context): SharedPreferences {
            return context.getSharedPreferences(
                "OnboardingPreferences",
                Context.MODE_PRIVATE
            )
        }
    }
}
