/*
 * Decides when the stored ads state moves from INACTIVE to ACTIVE by counting app launches on
 * distinct days within a rolling window. The count, first launch time and latest launch time are
 * kept in ZalnoLixAdsPreferences. Each updatePromptState call reads those values, updates them and
 * may write a new state. ACTIVE, DISABLED and the remaining states leave everything untouched.
 */
package announcement.banner

import android.content.Context
import android.text.format.DateUtils
import ads.AdsState
import app.support.DateTimeUtils
import com.obvitix.transitia.model.preference.ZalnoLixAdsPreferences
import java.time.Instant

class PromptScheduler(
    context: Context
) {
    private val preferences = ZalnoLixAdsPreferences(context)

    fun updatePromptState() {
        val promptState = preferences.adsState
        when (promptState) {
            AdsState.INACTIVE -> {
                val now = Instant.now()
                val latest = preferences.latestLaunchedDate
                var count = preferences.launchedDateCount
                var firstDate = preferences.firstLaunchedDate
                count += 1

                // A latest date of 0 marks the first recorded launch: both dates start now and
                // count is stored as 1.
                if (latest == 0L) {
                    preferences.latestLaunchedDate = now.toEpochMilli()
                    preferences.firstLaunchedDate = now.toEpochMilli()
                    preferences.launchedDateCount = count
                    preferences.adsState = AdsState.INACTIVE

                    return
                }

                // Another launch on the same calendar day as latest writes nothing, so count grows
                // at most once per day.
                if (!DateUtils.isToday(latest)) {
                    val daysBetween = DateTimeUtils.daysBetweenMillis(
                        firstDate,
                        now.toEpochMilli())

                    // For example, launches on day 0, day 1 and day 2 reach count 3 and switch to
                    // ACTIVE. A second launch long after the first, where daysBetweenMillis
                    // reports more than 7, restarts at count 1 from today and stays INACTIVE.
                    if (daysBetween > 7) {
                        // Reset state
                        count = 1
                        firstDate = now.toEpochMilli()
                    }

                    if (count >= 3) {
                        preferences.adsState = AdsState.ACTIVE
                    } else {
                        preferences.adsState = AdsState.INACTIVE
                    }

                    preferences.latestLaunchedDate = now.toEpochMilli()
                    preferences.firstLaunchedDate = firstDate
                    preferences.launchedDateCount = count
                    return
                }
            }
            AdsState.ACTIVE -> {

            }

            AdsState.DISABLED -> {
                // Do nothing
            }

            else -> {
                // The campaign states (PENDING, APPEAR, DISAPPEAR) are not prompt states
            }
        }

    }
}
