/*
 * Exercises Banner with its process-wide BannerManager, using plain BannerCardView banners in a
 * FrameLayout. The tests cover queueing, manual and timed dismissal, and dropping a banner while
 * it is queued. Each banner's callbacks append "name shown" or "name dismissed EVENT" to one list,
 * so the tests compare exact order. idle advances the main looper in 100 ms steps. Setup resets
 * the manager's singleton through reflection, and teardown dismisses every banner created.
 */
package io.belbevia.viaui.view.banner

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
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
import kotlin.time.Duration.Companion.seconds

@RunWith(RobolectricTestRunner::class)
class BannerTest {

    private lateinit var container: FrameLayout
    private val events = mutableListOf<String>()
    /**
     * Every banner made by banner() is kept here so tearDown can dismiss it.
     */
    private val banners = mutableListOf<Banner>()

    @Before
    fun setUp() {
        // The manager is process-wide: a screen of an earlier test may still hold a banner on it.
        BannerManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(com.obvitix.transitia.R.style.Theme_Transitia)
        container = FrameLayout(activity)
        activity.setContentView(container)
    }

    @After
    fun tearDown() {
        // The manager is process-wide: leave nothing on screen or queued for the next test.
        banners.forEach { it.dismiss() }
        idle(2)
        // After the dismissals and 2 s of idling, no banner may still be waiting in the queue.
        banners.forEach { assertFalse(it.isPaused) }
    }

    private fun banner(name: String): Banner {
        val card = BannerCardView(container.context)
        // Banner is instantiated through an empty anonymous subclass, with the card as its view in
        // the container.
        val banner = object : Banner(container, card) {}
        banner.setCallback(object : Banner.Callback {
            override fun onDismissed(card: Banner, event: Banner.DismissEvent) {
                events += "$name dismissed $event"
            }

            override fun onShown(card: Banner) {
                events += "$name shown"
            }
        })
        banners += banner
        return banner
    }

    /**
     * Runs seconds × 10 steps of 100 ms, so idle(2) makes 20 steps covering 2 s.
     */
    private fun idle(seconds: Long) {
        repeat(seconds.toInt() * 10) { shadowOf(Looper.getMainLooper()).idleFor(JavaDuration.ofMillis(100)) }
    }

    @Test
    fun aSecondBannerWaitsUntilTheFirstIsDismissed() {
        val first = banner("first")
        val second = banner("second")

        first.show()
        second.show()
        idle(1)

        assertEquals(listOf("first shown"), events)
        assertTrue(first.isShowing)
        assertFalse(second.isShowing)
        // The second banner is queued behind the first: it is paused, not showing, and has
        // reported nothing.
        assertTrue(second.isPaused)

        first.dismiss()
        idle(2)

        assertEquals(
            listOf("first shown", "first dismissed DISMISS_EVENT_MANUAL", "second shown"),
            events
        )
        assertTrue(second.isShowing)
        // One child is left, so the first banner's view was removed before or as the second was
        // added.
        assertEquals(1, container.childCount)
    }

    @Test
    fun aBannerLeavesByItselfAfterItsDisplayDuration() {
        // With a 3 s duration the banner is still showing after 2 s. After 5 s in all it has
        // reported DISMISS_EVENT_TIMEOUT and left the container.
        val timed = banner("timed").setDisplayDuration(3.seconds)
        timed.show()
        idle(2)
        assertTrue(timed.isShowing)

        idle(3)

        assertEquals(listOf("timed shown", "timed dismissed DISMISS_EVENT_TIMEOUT"), events)
        assertFalse(timed.isShowing)
        assertEquals(0, container.childCount)
    }

    @Test
    fun aBannerWithoutDurationStaysUntilDismissed() {
        val sticky = banner("sticky")
        sticky.show()
        // Without a duration, 30 s pass with no dismissal event.
        idle(30)

        assertEquals(listOf("sticky shown"), events)
        assertTrue(sticky.isShowing)
    }

    @Test
    fun aQueuedBannerDismissedBeforeItsTurnIsNeverShown() {
        val first = banner("first")
        val queued = banner("queued")
        first.show()
        queued.show()
        idle(1)

        // Dismissed while still queued, it never reports shown or dismissed, and it is no longer
        // paused afterwards.
        queued.dismiss()
        first.dismiss()
        idle(2)

        assertEquals(listOf("first shown", "first dismissed DISMISS_EVENT_MANUAL"), events)
        assertFalse(queued.isPaused)
        assertEquals(0, container.childCount)
    }
}
