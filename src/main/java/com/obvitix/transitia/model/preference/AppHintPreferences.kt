/*
 * Keeps the flags, JSON lists, timestamps and a counter that record which in-app hints and guides
 * were shown, all in the private "AppHintPreference" file. The file is opened lazily on first
 * access. Each getter reads its key directly with a fixed default. Each setter writes through
 * androidx edit {}, which updates memory at once and writes to disk asynchronously. Several flags
 * have an observe property that calls booleanPreference with the same key and the same false
 * default, so the plain property and its observer read one stored value.
 */
package com.obvitix.transitia.model.preference

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.core.util.PreferenceLiveData
import app.async.booleanPreference
import app.feature.PopupType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class AppHintPreferences constructor(context: Context) {

    /**
     * The file is not opened when this class is constructed, only when a property is first read or
     * written.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        createPreferences(
            context
        )
    }

    /**
     * Stored as one JSON array string. An absent key reads as "", which Gson parses to null, so
     * the getter falls back to an empty list. Writing an empty list stores "[]", which also reads
     * back as an empty list.
     */
    var appHintGuideList: List<PopupType>
        get() {
            val data = sharedPreferences.getString(KEY_APP_HINT_GUIDE_LIST, "") ?: ""
            // A new Gson is built on each read. The element type comes from
            // createPopupListTypeToken, so the list holds PopupType values rather than Gson's
            // generic map objects.
            return Gson().fromJson(data, createPopupListTypeToken()) ?: arrayListOf()
        }
        set(value) {
            sharedPreferences.edit {
                putString(
                    KEY_APP_HINT_GUIDE_LIST,
                    Gson().toJson(value)
                )
            }
        }

    /**
     * Uses the same JSON round trip as appHintGuideList but under its own key, so the two lists
     * never affect each other. The setter replaces the whole string, so adding one entry means
     * reading the list, copying it with the new entry and writing the copy back.
     */
    var appHintGuideAlreadyShownList: List<PopupType>
        get() {
            val data =
                sharedPreferences.getString(KEY_APP_HINT_GUIDE_ALREADY_SHOWN_LIST, "") ?: ""
            return Gson().fromJson(data, createPopupListTypeToken()) ?: arrayListOf()
        }
        set(value) {
            sharedPreferences.edit {
                putString(
                    KEY_APP_HINT_GUIDE_ALREADY_SHOWN_LIST,
                    Gson().toJson(value)
                )
            }
        }

    /**
     * Defaults to false, so on a fresh install the menu guide reads as not shown.
     */
    var isMenuPopupGuideAlreadyShown: Boolean
        get() = sharedPreferences.getBoolean(KEY_IS_MENU_POPUP_GUIDE_ALREADY_SHOWN, false)
        set(value) {
            sharedPreferences.edit {
                putBoolean(KEY_IS_MENU_POPUP_GUIDE_ALREADY_SHOWN, value)
            }
        }

    /**
     * Reads the same key and default as isMenuPopupGuideAlreadyShown. booleanPreference is called
     * again on every access, and nothing here caches the result.
     */
    val observeMenuPopupGuideAlreadyShown: PreferenceLiveData<Boolean>
        get() = sharedPreferences.booleanPreference(
            KEY_IS_MENU_POPUP_GUIDE_ALREADY_SHOWN,
            false
        )

    /**
     * Like the other shown flags, this stays false until a setter writes true.
     */
    var isChangeSystemPopupGuideAlreadyShown: Boolean
        get() = sharedPreferences.getBoolean(
            KEY_IS_CHANGE_SYSTEM_POPUP_GUIDE_ALREADY_SHOWN,
            false
        )
        set(value) {
            sharedPreferences.edit {
                putBoolean(KEY_IS_CHANGE_SYSTEM_POPUP_GUIDE_ALREADY_SHOWN, value)
            }
        }

    /**
     * Shares its key and false default with isChangeSystemPopupGuideAlreadyShown, so both report
     * the same stored value.
     */
    val observeChangeSystemPopupGuideAlreadyShown: PreferenceLiveData<Boolean>
        get() = sharedPreferences.booleanPreference(
            KEY_IS_CHANGE_SYSTEM_POPUP_GUIDE_ALREADY_SHOWN,
            false
        )

    var isFavoriteNodeGuideAlreadyShown: Boolean
        get() = sharedPreferences.getBoolean(KEY_IS_FAVORITE_NODE_GUIDE_ALREADY_SHOWN, false)
        set(value) {
            sharedPreferences.edit {
                putBoolean(KEY_IS_FAVORITE_NODE_GUIDE_ALREADY_SHOWN, value)
            }
        }

    /**
     * Paired with isFavoriteNodeGuideAlreadyShown through the same key and default.
     */
    val observeFavoriteNodeGuideAlreadyShown: PreferenceLiveData<Boolean>
        get() = sharedPreferences.booleanPreference(
            KEY_IS_FAVORITE_NODE_GUIDE_ALREADY_SHOWN,
            false
        )

    /**
     * Also read by isAlertGuideDisabled together with shouldRepeatAlertPopupGuide.
     */
    var isAlertPopupGuideAlreadyShown: Boolean
        get() = sharedPreferences.getBoolean(KEY_IS_ALERT_POPUP_GUIDE_ALREADY_SHOWN, false)
        set(value) {
            sharedPreferences.edit {
                putBoolean(KEY_IS_ALERT_POPUP_GUIDE_ALREADY_SHOWN, value)
            }
        }

    val observeAlertPopupGuideAlreadyShown: PreferenceLiveData<Boolean>
        get() = sharedPreferences.booleanPreference(
            KEY_IS_ALERT_POPUP_GUIDE_ALREADY_SHOWN,
            false
        )

    /**
     * -1L marks a value that was never written. This class only stores and returns the Long and
     * applies no unit or clock of its own.
     */
    var repeatAlertPopupGuideTimestamp: Long
        get() = sharedPreferences.getLong(KEY_REPEAT_ALERT_POPUP_GUIDE_TIMESTAMP, -1L)
        set(value) {
            sharedPreferences.edit {
                putLong(KEY_REPEAT_ALERT_POPUP_GUIDE_TIMESTAMP, value)
            }
        }

    /**
     * Worked case for isAlertGuideDisabled: shown=true and repeat=false gives disabled=true, while
     * shown=true and repeat=true, or shown=false, gives false.
     */
    var shouldRepeatAlertPopupGuide: Boolean
        get() = sharedPreferences.getBoolean(KEY_SHOULD_REPEAT_ALERT_POPUP_GUIDE, false)
        set(value) {
            sharedPreferences.edit {
                putBoolean(KEY_SHOULD_REPEAT_ALERT_POPUP_GUIDE, value)
            }
        }

    var isRequestForVehicleGuideAlreadyShown: Boolean
        get() = sharedPreferences.getBoolean(KEY_IS_REQUEST_FOR_VEHICLE_GUIDE_ALREADY_SHOWN, false)
        set(value) {
            sharedPreferences.edit {
                putBoolean(KEY_IS_REQUEST_FOR_VEHICLE_GUIDE_ALREADY_SHOWN, value)
            }
        }

    /**
     * Observes the same key as isRequestForVehicleGuideAlreadyShown, with false as the default.
     */
    val observeRequestForVehicleGuideAlreadyShown: PreferenceLiveData<Boolean>
        get() = sharedPreferences.booleanPreference(
            KEY_IS_REQUEST_FOR_VEHICLE_GUIDE_ALREADY_SHOWN,
            false
        )

    /**
     * This flag has no observe property, so a change is seen only by reading it again.
     */
    var isEtaGuideAlreadyShown: Boolean
        get() = sharedPreferences.getBoolean(KEY_IS_ETA_GUIDE_ALREADY_SHOWN, false)
        set(value) {
            sharedPreferences.edit {
                putBoolean(KEY_IS_ETA_GUIDE_ALREADY_SHOWN, value)
            }
        }

    var isRouteInfoGuideAlreadyShown: Boolean
        get() = sharedPreferences.getBoolean(KEY_IS_ROUTE_INFO_GUIDE_ALREADY_SHOWN, false)
        set(value) {
            sharedPreferences.edit {
                putBoolean(KEY_IS_ROUTE_INFO_GUIDE_ALREADY_SHOWN, value)
            }
        }

    /**
     * Same key and default as isRouteInfoGuideAlreadyShown.
     */
    val observeRouteInfoGuideAlreadyShown: PreferenceLiveData<Boolean>
        get() = sharedPreferences.booleanPreference(
            KEY_IS_ROUTE_INFO_GUIDE_ALREADY_SHOWN,
            false
        )

    var isGetDirectionPopupGuideAlreadyShown: Boolean
        get() = sharedPreferences.getBoolean(
            KEY_IS_GET_DIRECTION_POPUP_GUIDE_ALREADY_SHOWN,
            false
        )
        set(value) {
            sharedPreferences.edit {
                putBoolean(KEY_IS_GET_DIRECTION_POPUP_GUIDE_ALREADY_SHOWN, value)
            }
        }

    /**
     * Same key and default as isGetDirectionPopupGuideAlreadyShown.
     */
    val observeGetDirectionPopupGuideAlreadyShown: PreferenceLiveData<Boolean>
        get() = sharedPreferences.booleanPreference(
            KEY_IS_GET_DIRECTION_POPUP_GUIDE_ALREADY_SHOWN,
            false
        )

    /**
     * Defaults to -1L when unset, the same sentinel that repeatAlertPopupGuideTimestamp uses.
     */
    var startTimeAtDayTimestamp: Long
        get() = sharedPreferences.getLong(KEY_START_TIME_AT_DAY_TIMESTAMP, -1L)
        set(value) {
            sharedPreferences.edit {
                putLong(KEY_START_TIME_AT_DAY_TIMESTAMP, value)
            }
        }

    /**
     * Defaults to 0. The count is stored as given and is never derived from
     * startTimeAtDayTimestamp here, so callers must update the two together.
     */
    var consecutiveDays: Int
        get() = sharedPreferences.getInt(KEY_NUMBER_CONSECUTIVE_DAYS, 0)
        set(value) {
            sharedPreferences.edit {
                putInt(KEY_NUMBER_CONSECUTIVE_DAYS, value)
            }
        }

    var isAddSystemGuideAlreadyShown: Boolean
        get() = sharedPreferences.getBoolean(KEY_IS_ADD_SYSTEM_GUIDE_ALREADY_SHOWN, false)
        set(value) {
            sharedPreferences.edit {
                putBoolean(KEY_IS_ADD_SYSTEM_GUIDE_ALREADY_SHOWN, value)
            }
        }

    /**
     * The alert guide is off for good once it was shown and repeating was turned off.
     */
    val isAlertGuideDisabled: Boolean
        get() = isAlertPopupGuideAlreadyShown && !shouldRepeatAlertPopupGuide

    /**
     * The only flag in this class that defaults to true, so the dot stays visible until something
     * writes false.
     */
    var isAlertDotVisible: Boolean
        get() = sharedPreferences.getBoolean(KEY_IS_ALERT_DOT_VISIBLE, true)
        set(value) {
            sharedPreferences.edit {
                putBoolean(KEY_IS_ALERT_DOT_VISIBLE, value)
            }
        }

    /**
     * Defaults to false and has no observer.
     */
    var isSystemLayerDialogShown: Boolean
        get() = sharedPreferences.getBoolean(KEY_IS_SYSTEM_LAYER_DIALOG_SHOWN, false)
        set(value) {
            sharedPreferences.edit {
                putBoolean(KEY_IS_SYSTEM_LAYER_DIALOG_SHOWN, value)
            }
        }

    /** Which user saw which survey's banner last and when (one JSON array). */
    var shownSurveyRecords: MutableList<com.obvitix.transitia.model.`object`.survey.SurveyBannerShownRecord>
        get() = Gson().fromJson(sharedPreferences.getString(KEY_SHOWN_SURVEY_RECORDS, "") ?: "",
            object : TypeToken<MutableList<com.obvitix.transitia.model.`object`.survey.SurveyBannerShownRecord>>() {}.type)
            ?: mutableListOf()
        set(value) = sharedPreferences.edit { putString(KEY_SHOWN_SURVEY_RECORDS, Gson().toJson(value)) }

    /**
     * Defaults to false until written.
     */
    var isFavoritesEditHintShown: Boolean
        get() = sharedPreferences.getBoolean(KEY_IS_FAVORITES_EDIT_HINT_SHOWN, false)
        set(value) {
            sharedPreferences.edit {
                putBoolean(KEY_IS_FAVORITES_EDIT_HINT_SHOWN, value)
            }
        }

    companion object {

        /**
         * Each key string equals its constant's name. Changing a string would leave values already
         * saved under the old key unread.
         */
        private const val KEY_APP_HINT_GUIDE_LIST = "KEY_APP_HINT_GUIDE_LIST"
        private const val KEY_SHOWN_SURVEY_RECORDS = "KEY_SHOWN_SURVEY_RECORDS"
        private const val KEY_APP_HINT_GUIDE_ALREADY_SHOWN_LIST =
            "KEY_APP_HINT_GUIDE_ALREADY_SHOWN_LIST"
        private const val KEY_IS_ALERT_POPUP_GUIDE_ALREADY_SHOWN =
            "KEY_IS_ALERT_POPUP_GUIDE_ALREADY_SHOWN"
        private const val KEY_IS_MENU_POPUP_GUIDE_ALREADY_SHOWN =
            "KEY_IS_MENU_POPUP_GUIDE_ALREADY_SHOWN"
        private const val KEY_IS_CHANGE_SYSTEM_POPUP_GUIDE_ALREADY_SHOWN =
            "KEY_IS_CHANGE_SYSTEM_POPUP_GUIDE_ALREADY_SHOWN"
        private const val KEY_IS_FAVORITE_NODE_GUIDE_ALREADY_SHOWN =
            "KEY_IS_FAVORITE_NODE_GUIDE_ALREADY_SHOWN"
        private const val KEY_REPEAT_ALERT_POPUP_GUIDE_TIMESTAMP =
            "KEY_REPEAT_ALERT_POPUP_GUIDE_TIMESTAMP"
        private const val KEY_SHOULD_REPEAT_ALERT_POPUP_GUIDE =
            "KEY_SHOULD_REPEAT_ALERT_POPUP_GUIDE"
        private const val KEY_IS_REQUEST_FOR_VEHICLE_GUIDE_ALREADY_SHOWN =
            "KEY_IS_REQUEST_FOR_VEHICLE_GUIDE_ALREADY_SHOWN"
        private const val KEY_IS_ETA_GUIDE_ALREADY_SHOWN = "KEY_IS_ETA_GUIDE_ALREADY_SHOWN"
        private const val KEY_IS_ROUTE_INFO_GUIDE_ALREADY_SHOWN =
            "KEY_IS_ROUTE_INFO_GUIDE_ALREADY_SHOWN"
        private const val KEY_IS_GET_DIRECTION_POPUP_GUIDE_ALREADY_SHOWN =
            "KEY_IS_GET_DIRECTION_POPUP_GUIDE_ALREADY_SHOWN"
        private const val KEY_START_TIME_AT_DAY_TIMESTAMP = "KEY_START_TIME_AT_DAY_TIMESTAMP"
        private const val KEY_NUMBER_CONSECUTIVE_DAYS = "KEY_NUMBER_CONSECUTIVE_DAYS"
        private const val KEY_IS_ADD_SYSTEM_GUIDE_ALREADY_SHOWN = "KEY_IS_ADD_SYSTEM_GUIDE_ALREADY_SHOWN"
        private const val KEY_IS_ALERT_DOT_VISIBLE = "KEY_IS_ALERT_DOT_VISIBLE"
        private const val KEY_IS_SYSTEM_LAYER_DIALOG_SHOWN = "KEY_IS_SYSTEM_LAYER_DIALOG_SHOWN"
        private const val KEY_IS_FAVORITES_EDIT_HINT_SHOWN = "KEY_IS_FAVORITES_EDIT_HINT_SHOWN"

        /**
         * The file name is fixed, so every instance of this class reads and writes the same file
         * and sees the others' changes.
         */
        private fun createPreferences(context: Context): SharedPreferences {
            return context.getSharedPreferences("AppHintPreference", Context.MODE_PRIVATE)
        }

        /**
         * An anonymous TypeToken subclass keeps List<PopupType> available at runtime, which
         * generic erasure would otherwise drop.
         */
        private fun createPopupListTypeToken(): Type {
            return object : TypeToken<List<PopupType>>() {}.type
        }
    }
}
