/*
 * Runs two announcement ViaBanners on the activity's decor view and checks that BannerManager
 * shows one at a time. The first attaches with its title and body laid out below a top padding.
 * The second stays detached and paused until a click on the first's action button dismisses the
 * first. Setup resets the manager's singleton through reflection, applies the theme and
 * initialises ResourceHolder. Teardown dismisses every banner made.
 */
package io.belbevia.viaui.view.banner

import android.app.Activity
import android.os.Looper
import android.view.View
import app.theme.ResourceHolder
import io.belbevia.viaui.view.button.ViaButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration as JavaDuration

@RunWith(RobolectricTestRunner::class)
class ViaBannerTest {

    private lateinit var activity: Activity
    private val events = mutableListOf<String>()
    /**
     * Every announcement is kept here so tearDown can dismiss it.
     */
    private val banners = mutableListOf<ViaBanner>()

    @Before
    fun setUp() {
        // The manager is process-wide: a screen of an earlier test may still hold a banner on it.
        BannerManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(com.obvitix.transitia.R.style.Theme_Transitia)
        ResourceHolder.getThemeOrInit(activity)
    }

    @After
    fun tearDown() {
        // The manager is process-wide: leave nothing on screen or queued for the next test.
        banners.forEach { it.dismiss() }
        idle(2)
    }

    // Built the way the announcement banners are: in the window's decor view, below the status
    // bar, dismissed by their own action button.
    private fun announcement(title: String, body: String): ViaBanner {
        val banner = ViaBanner.make(activity.window.decorView, "announcement")
            .withTitle(title)
            .withBody(body)
            .withActionText("Open")
            .withTopPadding(STATUS_BAR)
        // The listener is set after the builder chain because it refers to the banner value, which
        // does not exist until the chain returns.
        banner.withActionListener { banner.dismiss() }
        banner.setCallback(object : Banner.Callback {
            override fun onDismissed(card: Banner, event: Banner.DismissEvent) {
                events += "$title dismissed $event"
            }

            override fun onShown(card: Banner) {
                events += "$title shown"
            }
        })
        banners += banner
        return banner
    }

    /**
     * Runs seconds × 10 steps of 100 ms, so idle(1) makes 10 steps covering 1 s.
     */
    private fun idle(seconds: Long) {
        repeat(seconds.toInt() * 10) { shadowOf(Looper.getMainLooper()).idleFor(JavaDuration.ofMillis(100)) }
    }

    @Test
    fun anAnnouncementShowsItsTextAndTheNextWaitsUntilItsActionDismissesIt() {
        val delay = announcement("Line A: Delay", "3 Dec 2026")
        val survey = announcement("Rate your trip", "Ends tomorrow")

        delay.show()
        survey.show()
        idle(1)

        assertEquals(listOf("Line A: Delay shown"), events)
        assertTrue(delay.bannerView.isAttachedToWindow)
        assertEquals("Line A: Delay", delay.bannerView.titleTextView.text.toString())
        assertEquals("3 Dec 2026", delay.bannerView.bodyTextView.text.toString())
        // The content starts below the status bar.
        assertTrue(delay.bannerView.titleTextView.top >= STATUS_BAR)
        // The queued banner has no attached view yet and is paused.
        assertFalse(survey.bannerView.isAttachedToWindow)
        assertTrue(survey.isPaused)

        val action = delay.bannerView.findViewById<ViaButton>(res.Ids.primary_button)
        assertEquals(View.VISIBLE, action.visibility)
        action.performClick()
        // After the click and 2 s of idling, the first reports DISMISS_EVENT_MANUAL, its view
        // detaches and the second is shown.
        idle(2)

        assertEquals(
            listOf(
                "Line A: Delay shown",
                "Line A: Delay dismissed DISMISS_EVENT_MANUAL",
                "Rate your trip shown"
            ),
            events
        )
        assertFalse(delay.bannerView.isAttachedToWindow)
        assertTrue(survey.isShowing)
    }

    private companion object {
        /**
         * This value is used both as the top padding and as the lower bound for titleTextView.top,
         * which is measured in pixels.
         */
        const val STATUS_BAR = 60
    }
}
