package com.obvitix.transitia.model.preference

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvitix.transitia.model.`object`.announcement.AnnouncementChannel
import com.obvitix.transitia.model.`object`.prirenia.PopupAdsStat
import com.obvitix.transitia.model.`object`.utility.DecisionState
import org.xms.g.maps.model.LatLng

/**
 * What the app keeps about the signed-in user on this device, in the "CurrentUserPreferences"
 * file: the user and system ids, the announcement channels and list, the feedback-prompt state,
 * the notification permission, viewed shortcuts, profile reminders, popup-ad views and the last
 * map position. Lists are stored as JSON.
 */
class CurrentUserPreferences(context: Context) {

    private val preferences: SharedPreferences by lazy {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    }

    /** The user's answer to the feedback prompt; NONE until the user answers. */
    var decisionState: DecisionState
        get() = preferences.getString(KEY_DECISION_STATE, null)
            ?.let { name -> DecisionState.entries.firstOrNull { it.name == name } }
            ?: DecisionState.NONE
        set(value) = preferences.edit { putString(KEY_DECISION_STATE, value.name) }

    /** When the feedback prompt was last due (epoch milliseconds); 0 when none is pending. */
    var lastPromptTime: Long
        get() = preferences.getLong(KEY_LAST_PROMPT_TIME, 0L)
        set(value) = preferences.edit { putLong(KEY_LAST_PROMPT_TIME, value) }

    /** The announcement channels kept for the user (the list the channel use case stores); empty when none are kept. */
    val channels: List<AnnouncementChannel>
        get() = getAnnouncementList()

    fun getAnnouncementChannels(): List<AnnouncementChannel> = channels

    fun getUserId(): Int = preferences.getInt(KEY_USER_ID, NO_ID)

    fun currentUserId(): Int = getUserId()

    fun getCurrentSystemId(): Int = preferences.getInt(KEY_CURRENT_SYSTEM_ID, NO_ID)

    fun getSavedSystemId(): String? = preferences.getString(KEY_SAVED_SYSTEM_ID, null)

    fun getAnnouncementList(): List<AnnouncementChannel> = readList(KEY_ANNOUNCEMENT_LIST, object : TypeToken<List<AnnouncementChannel>>() {})

    fun setAnnouncementList(announcements: MutableList<AnnouncementChannel>) = writeList(KEY_ANNOUNCEMENT_LIST, announcements)

    fun getProfileReminderTimestamps(): MutableList<Long> =
        readList(KEY_PROFILE_REMINDER_TIMESTAMPS, object : TypeToken<List<Long>>() {}).toMutableList()

    fun setProfileReminderTimestamps(timestamps: List<Long>) = writeList(KEY_PROFILE_REMINDER_TIMESTAMPS, timestamps)

    fun getViewedShortcutIds(): List<Int> = readList(KEY_VIEWED_SHORTCUT_IDS, object : TypeToken<List<Int>>() {})

    fun setViewedShortcutIds(ids: List<Int>) = writeList(KEY_VIEWED_SHORTCUT_IDS, ids)

    fun isNotificationPermissionGranted(): Boolean = preferences.getBoolean(KEY_NOTIFICATION_GRANTED, false)

    fun setNotificationPermissionGranted(granted: Boolean) =
        preferences.edit { putBoolean(KEY_NOTIFICATION_GRANTED, granted) }

    /** The answer to the notification permission request; the same flag as above. */
    fun setNotificationAllowed(granted: Boolean) = setNotificationPermissionGranted(granted)

    fun popupAdsStats(): MutableList<PopupAdsStat> =
        readList(KEY_POPUP_ADS_STATS, object : TypeToken<List<PopupAdsStat>>() {}).toMutableList()

    fun savePopupAdsStats(stats: List<PopupAdsStat>) = writeList(KEY_POPUP_ADS_STATS, stats)

    fun saveLastPopupAdsTime(timeMillis: Long) = preferences.edit { putLong(KEY_LAST_POPUP_ADS_TIME, timeMillis) }

    /** Where the map was last centred on a node; null until a node was selected. */
    fun getLastLatLng(): LatLng? {
        if (!preferences.contains(KEY_LAST_LATITUDE)) return null
        return LatLng(
            java.lang.Double.longBitsToDouble(preferences.getLong(KEY_LAST_LATITUDE, 0L)),
            java.lang.Double.longBitsToDouble(preferences.getLong(KEY_LAST_LONGITUDE, 0L))
        )
    }

    fun setLastSelectedNodeLocation(latLng: LatLng) = preferences.edit {
        putLong(KEY_LAST_LATITUDE, java.lang.Double.doubleToRawLongBits(latLng.latitude))
        putLong(KEY_LAST_LONGITUDE, java.lang.Double.doubleToRawLongBits(latLng.longitude))
    }

    fun isFirstLocalSync(): Boolean = preferences.getBoolean(KEY_FIRST_LOCAL_SYNC, false)

    fun setFirstLocalSync(firstSync: Boolean) = preferences.edit { putBoolean(KEY_FIRST_LOCAL_SYNC, firstSync) }

    private fun <T> readList(key: String, type: TypeToken<List<T>>): List<T> =
        preferences.getString(key, null)?.let { gson.fromJson<List<T>>(it, type.type) } ?: emptyList()

    private fun writeList(key: String, list: List<*>) = preferences.edit { putString(key, gson.toJson(list)) }

    private companion object {
        const val PREFERENCES_NAME = "CurrentUserPreferences"
        const val NO_ID = -1
        const val KEY_DECISION_STATE = "KEY_DECISION_STATE"
        const val KEY_LAST_PROMPT_TIME = "KEY_LAST_PROMPT_TIME"
        const val KEY_ANNOUNCEMENT_CHANNELS = "KEY_ANNOUNCEMENT_CHANNELS"
        const val KEY_ANNOUNCEMENT_LIST = "KEY_ANNOUNCEMENT_LIST"
        const val KEY_USER_ID = "KEY_USER_ID"
        const val KEY_CURRENT_SYSTEM_ID = "KEY_CURRENT_SYSTEM_ID"
        const val KEY_SAVED_SYSTEM_ID = "KEY_SAVED_SYSTEM_ID"
        const val KEY_PROFILE_REMINDER_TIMESTAMPS = "KEY_PROFILE_REMINDER_TIMESTAMPS"
        const val KEY_VIEWED_SHORTCUT_IDS = "KEY_VIEWED_SHORTCUT_IDS"
        const val KEY_NOTIFICATION_GRANTED = "KEY_NOTIFICATION_GRANTED"
        const val KEY_POPUP_ADS_STATS = "KEY_POPUP_ADS_STATS"
        const val KEY_LAST_POPUP_ADS_TIME = "KEY_LAST_POPUP_ADS_TIME"
        const val KEY_LAST_LATITUDE = "KEY_LAST_LATITUDE"
        const val KEY_LAST_LONGITUDE = "KEY_LAST_LONGITUDE"
        const val KEY_FIRST_LOCAL_SYNC = "KEY_FIRST_LOCAL_SYNC"
        val gson = Gson()
    }
}
