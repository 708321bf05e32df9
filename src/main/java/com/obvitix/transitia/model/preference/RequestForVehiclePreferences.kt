/*
 * Stores a single Long, requestForVehicleTimestamp, in the private "RequestForVehiclePreference"
 * file. The file is opened lazily, and writes are applied asynchronously through androidx edit {}.
 */
package com.obvitix.transitia.model.preference

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

class RequestForVehiclePreferences(context: Context) {

    private val sharedPreferences: SharedPreferences by lazy {
        createPreferences(context)
    }

    /**
     * Returns 0 until a value is written, and this class adds no unit or clock of its own.
     */
    var requestForVehicleTimestamp: Long
        get() = sharedPreferences.getLong(REQUEST_FOR_VEHICLE_TIMESTAMP, 0)
        set(value) {
            sharedPreferences.edit {
                putLong(REQUEST_FOR_VEHICLE_TIMESTAMP, value)
            }
        }

    companion object {

        private const val REQUEST_FOR_VEHICLE_TIMESTAMP = "KEY_REQUEST_FOR_VEHICLE_TIMESTAMP"

        private fun createPreferences(context: Context): SharedPreferences {
            return context.getSharedPreferences(
                "RequestForVehiclePreference",
                Context.MODE_PRIVATE
            )
        }

    }
}
