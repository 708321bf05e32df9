/*
 * Stores ad-display tuning values and a username in a private SharedPreferences file, as
 * properties that read the file on every get and write it on every set. The file is opened lazily
 * on first property access, so constructing the object does no disk work. Until something is
 * stored, each float returns a fixed default: 1 s minimum impression time, 10 s maximum absence,
 * 50 percent visibility and 60 s serve time.
 */
package co.belbevia.viaadsdigital.preference

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

class PrireNiaPreferences(context: Context) {
    /**
     * The file is opened once and then reused, and the context is held until that first access.
     */
    private val preferencesLazy: Lazy<SharedPreferences> = lazy {
        context.getSharedPreferences(
            "PrireNiaSettingsPreferences",
            Context.MODE_PRIVATE
        )
    }
    private val preferences: SharedPreferences
        get() = preferencesLazy.value

    var minTimeToCountImpressionAsSecond: Float
        get() = preferences.getFloat(KEY_MIN_TIME_TO_COUNT_IMPRESSION_AS_SECOND, 1F)
        set(value) {
            // The androidx edit extension applies asynchronously by default, and apply updates the
            // in-memory values at once, so a get right after a set already sees the new value.
            preferences.edit {
                putFloat(KEY_MIN_TIME_TO_COUNT_IMPRESSION_AS_SECOND, value)
            }
        }

    var maxAbsenceTimeToCountImpressionAsSecond: Float
        get() = preferences.getFloat(KEY_MAX_ABSENCE_TIME_TO_COUNT_IMPRESSION_AS_SECOND, 10F)
        set(value) {
            preferences.edit {
                putFloat(KEY_MAX_ABSENCE_TIME_TO_COUNT_IMPRESSION_AS_SECOND, value)
            }
        }

    var minAdsVisibilityRatioPercentage: Float
        get() = preferences.getFloat(KEY_MIN_ADS_VISIBILITY_RATIO_PERCENTAGE, 50F)
        set(value) {
            preferences.edit {
                putFloat(KEY_MIN_ADS_VISIBILITY_RATIO_PERCENTAGE, value)
            }
        }

    var maxTimeToServeAdsAsSecond: Float
        get() = preferences.getFloat(KEY_MAX_TIME_TO_SERVE_ADS_AS_SECOND, 60F)
        set(value) {
            preferences.edit {
                putFloat(KEY_MAX_TIME_TO_SERVE_ADS_AS_SECOND, value)
            }
        }

    var username: String
        get() = preferences.getString(KEY_VIA_ADS_USERNAME, "") ?: ""
        set(value) {
            preferences.edit {
                putString(KEY_VIA_ADS_USERNAME, value)
            }
        }

    companion object {
        private const val KEY_VIA_ADS_USERNAME = "KEY_VIA_ADS_USERNAME"
        private const val KEY_MIN_TIME_TO_COUNT_IMPRESSION_AS_SECOND =
            "KEY_MIN_TIME_TO_COUNT_IMPRESSION_AS_SECOND"
        private const val KEY_MAX_ABSENCE_TIME_TO_COUNT_IMPRESSION_AS_SECOND =
            "KEY_MAX_ABSENCE_TIME_TO_COUNT_IMPRESSION_AS_SECOND"
        private const val KEY_MAX_TIME_TO_SERVE_ADS_AS_SECOND = "KEY_MAX_TIME_TO_SERVE_ADS_AS_SECOND"
        private const val KEY_MIN_ADS_VISIBILITY_RATIO_PERCENTAGE =
            "KEY_MIN_ADS_VISIBILITY_RATIO_PERCENTAGE"
    }
}
