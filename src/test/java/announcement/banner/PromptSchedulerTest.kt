package announcement.banner

import ads.AdsState
import androidx.test.core.app.ApplicationProvider
import com.obvitix.transitia.model.preference.ZalnoLixAdsPreferences
import java.time.Duration
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PromptSchedulerTest {

    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private fun daysAgo(days: Long) = Instant.now().minus(Duration.ofDays(days)).toEpochMilli()

    @Test
    fun aThirdLaunchDayInsideTheWeekActivatesThePromptAndAnOldWindowStartsAgain() {
        val preferences = ZalnoLixAdsPreferences(context)

        // first launch ever: the window opens with a count of 1
        PromptScheduler(context).updatePromptState()
        assertEquals(1, preferences.launchedDateCount)
        assertEquals(AdsState.INACTIVE, preferences.adsState)

        // launches on two earlier days of this week, today is the third
        preferences.firstLaunchedDate = daysAgo(3)
        preferences.latestLaunchedDate = daysAgo(2)
        preferences.launchedDateCount = 2
        PromptScheduler(context).updatePromptState()
        assertEquals(AdsState.ACTIVE, preferences.adsState)

        // a window that opened more than 7 days ago restarts with today as its first day
        preferences.adsState = AdsState.INACTIVE
        preferences.firstLaunchedDate = daysAgo(10)
        preferences.latestLaunchedDate = daysAgo(9)
        preferences.launchedDateCount = 2
        PromptScheduler(context).updatePromptState()
        assertEquals(AdsState.INACTIVE, preferences.adsState)
        assertEquals(1, preferences.launchedDateCount)
    }
}
