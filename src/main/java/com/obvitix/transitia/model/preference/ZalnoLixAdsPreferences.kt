/*
 * Holds the ads state, first and latest launch dates, a launch counter and a promo flag in the
 * private "ZalnoLixAdsPreferences" file, opened lazily through createPreferences. adsState is
 * written with commit(), which blocks until the write finishes. The other setters use apply(),
 * which updates memory at once and writes in the background. The adsState getter and
 * observeAdsState share ADS_STATE_KEY and defaultAdsState, so both report INACTIVE until a state
 * is written.
 */
package com.obvitix.transitia.model.preference

import android.content.Context
import android.content.SharedPreferences
import app.async.enumPreference
import app.async.putEnumValue
import app.core.util.PreferenceLiveData
import ads.AdsState

/**
 * Stores the ads state and launch tracking in the "ZalnoLixAdsPreferences" file. The context is
 * kept so the file can be opened lazily on first access.
 */
class ZalnoLixAdsPreferences(private val context: Context) {

    private val preferencesLazy: Lazy<SharedPreferences> =
        lazy { createPreferences(this) }
    private val preferences: SharedPreferences
        get() = preferencesLazy.value

    var adsState: AdsState
        get() {
            val defaultValue = defaultAdsState
            val stateString = preferences.getString(ADS_STATE_KEY, null)
            // With no stored string the getter returns INACTIVE. A stored string that matches no
            // AdsState constant name makes valueOf throw IllegalArgumentException, so there is no
            // fallback in that case.
            return if (stateString != null) AdsState.valueOf(stateString) else defaultValue
        }
        set(value) {
            preferences.edit().putEnumValue(ADS_STATE_KEY, value).commit()
        }

    /**
     * Calls enumPreference on every access with the same key, class and default as adsState.
     * Nothing here caches the result.
     */
    val observeAdsState: PreferenceLiveData<AdsState>
        get() = preferences.enumPreference(
            ADS_STATE_KEY,
            AdsState::class.java,
            defaultAdsState
        )

    /**
     * Long value.
     */
    var firstLaunchedDate: Long
        get() = preferences.getLong(FIRST_LAUNCHED_DATE_KEY, 0L)
        set(value) {
            preferences.edit()
                .putLong(FIRST_LAUNCHED_DATE_KEY, value).apply()
        }

    /**
     * Its key string matches the one in AppRatingPreferences, but the values live in a different
     * file.
     */
    var latestLaunchedDate: Long
        get() = preferences.getLong(LATEST_LAUNCHED_DATE_KEY, 0L)
        set(value) {
            preferences.edit()
                .putLong(LATEST_LAUNCHED_DATE_KEY, value).apply()
        }

    /**
     * Defaults to 0. An increment is a read and then a separate apply() write.
     */
    var launchedDateCount: Int
        get() = preferences.getInt(LAUNCHED_DATE_COUNT_KEY, 0)
        set(value) {
            preferences.edit()
                .putInt(LAUNCHED_DATE_COUNT_KEY, value).apply()
        }

    /**
     * Defaults to true, so the promo counts as wanted until false is written.
     */
    var shouldShowZalnoLixPromo: Boolean
        get() = preferences.getBoolean(SHOULD_SHOW_BELBEVIA_FAN_PROMO_KEY, true)
        set(value) {
            val editor = preferences.edit()
            editor.putBoolean(SHOULD_SHOW_BELBEVIA_FAN_PROMO_KEY, value)
            editor.apply()
        }

    companion object {

        /**
         * Shared by the getter and the observer so that both report the same value when nothing is
         * stored.
         */
        private val defaultAdsState = AdsState.INACTIVE

        private const val ADS_STATE_KEY = "newAdsStateKey"

        private const val FIRST_LAUNCHED_DATE_KEY = "firstLaunchedDateKey"

        private const val LATEST_LAUNCHED_DATE_KEY = "latestLaunchedDateKey"

        private const val LAUNCHED_DATE_COUNT_KEY = "launchedDateCountKey"

        private const val SHOULD_SHOW_BELBEVIA_FAN_PROMO_KEY =
            "shouldShowZalnoLixPromoKey"

        /**
         * Takes the instance rather than a Context because the lazy initializer passes this, and
         * reads the instance's private context.
         */
        private fun createPreferences(
            zalnoLixAdsPreferences: ZalnoLixAdsPreferences
        ): SharedPreferences {
            return zalnoLixAdsPreferences.context
                .getSharedPreferences(
                    "ZalnoLixAdsPreferences", Context.MODE_PRIVATE
                )
        }
    }
}
