package system

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * The transit system each user last chose on this device, in the "SystemPreference" file, one
 * entry per user id.
 */
class SystemPreference(context: Context) {

    private val preferences: SharedPreferences by lazy {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    }

    /** The system the user last chose; null when none is saved. */
    fun getSelectedSystemId(userId: Int): Int? {
        val systemId = preferences.getInt(keyOf(userId), NO_ID)
        return if (systemId == NO_ID) null else systemId
    }

    fun saveSelectedSystem(systemId: Int, userId: Int) {
        preferences.edit { putInt(keyOf(userId), systemId) }
    }

    private fun keyOf(userId: Int) = KEY_SELECTED_SYSTEM_ID + userId

    companion object {
        private const val PREFERENCES_NAME = "SystemPreference"
        private const val KEY_SELECTED_SYSTEM_ID = "selected_system_id_"
        private const val NO_ID = -1
    }
}
