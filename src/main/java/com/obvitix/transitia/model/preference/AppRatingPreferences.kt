/*
 * Tracks launch dates, a launch counter and two once-only flags for the rating prompt. Three
 * setters write through one Editor that is created lazily and reused for the object's lifetime.
 * Each of them calls commit(), which writes to disk synchronously on the calling thread.
 * isGooglePlayReviewFlowLaunched instead uses androidx edit {}, which takes a fresh editor and
 * applies the write asynchronously.
 */
package com.obvitix.transitia.model.preference

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * Stores the app-rating launch counters in the "AppRatingPreferences" file. Its key strings match
 * keys in ZalnoLixAdsPreferences, but the files are separate, so the values never share storage.
 */
class AppRatingPreferences(
    private val context: Context
) {
    private val preferencesLazy: Lazy<SharedPreferences> =
        lazy { createPreferences(this) }
    private val preferences: SharedPreferences
        get() = preferencesLazy.value

    /**
     * Created on the first write and then reused. Each put is followed at once by commit(), so no
     * change stays pending on this shared editor between calls.
     */
    private val editorLazy: Lazy<SharedPreferences.Editor> =
        lazy { createEditor(this) }
    private val editor: SharedPreferences.Editor
        get() = editorLazy.value

    var latestLaunchedDate: Long
        get() = preferences.getLong(LATEST_LAUNCHED_DATE_KEY, 0L)
        set(value) {
            editor.putLong(LATEST_LAUNCHED_DATE_KEY, value).commit()
        }

    /**
     * Defaults to 0. Incrementing it is a read followed by a separate write, with nothing here
     * combining the two.
     */
    var launchedDateCount: Int
        get() = preferences.getInt(LAUNCHED_DATE_COUNT_KEY, 0)
        set(value) {
            editor.putInt(LAUNCHED_DATE_COUNT_KEY, value).commit()
        }

    var isRatingAlreadyShown: Boolean
        get() = preferences.getBoolean(IS_RATING_ALREADY_SHOWN_KEY, false)
        set(value) {
            editor.putBoolean(IS_RATING_ALREADY_SHOWN_KEY, value).commit()
        }

    /**
     * Unlike the setters above, this one does not go through the cached editor.
     */
    var isGooglePlayReviewFlowLaunched: Boolean
        get() = preferences.getBoolean(IS_GOOGLE_PLAY_REVIEW_FLOW_LAUNCHED_KEY, false)
        set(value) {
            preferences.edit {
                putBoolean(IS_GOOGLE_PLAY_REVIEW_FLOW_LAUNCHED_KEY, value)
            }
        }

    companion object {

        private const val LATEST_LAUNCHED_DATE_KEY = "latestLaunchedDateKey"

        private const val LAUNCHED_DATE_COUNT_KEY = "launchedDateCountKey"

        private const val IS_RATING_ALREADY_SHOWN_KEY = "isRatingAlreadyShownKey"

        private const val IS_GOOGLE_PLAY_REVIEW_FLOW_LAUNCHED_KEY =
            "isGooglePlayReviewFlowLaunchedKey"

        private fun createPreferences(
            appRatingPreferences: AppRatingPreferences
        ): SharedPreferences {
            return appRatingPreferences.context
                .getSharedPreferences(
                    "AppRatingPreferences", Context.MODE_PRIVATE
                )
        }

        /**
         * Reads preferences, so creating the editor also opens the file if no read has happened
         * yet.
         */
        private fun createEditor(
            appRatingPreferences: AppRatingPreferences
        ): SharedPreferences.Editor {
            return appRatingPreferences.preferences.edit()
        }
    }
}
