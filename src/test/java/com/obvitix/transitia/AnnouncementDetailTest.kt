package com.obvitix.transitia

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import io.getstream.photoview.PhotoView
import backend.TransitBackend
import com.google.gson.JsonParser
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Reading an operator announcement: the detail screen opened by its link loads it through
 * SystemAnnouncementViewModel and the announcement use cases from the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelbeViaApp::class)
class AnnouncementDetailTest {

    /**
     * Robolectric makes a new application for each test; this clears Picasso's singleton, the
     * announcement fetch times and the API clients, which would otherwise carry over.
     */
    @After
    fun forgetSingletons() = ColdStart.forgetProcessSingletons()

    private fun waitFor(condition: () -> Boolean) {
        // The real limit is 10 s, while each pass also advances looper time by 100 ms, so delayed
        // posts come due even though the real wait is short.
        val until = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            // The short real sleep lets background threads finish work between looper runs.
            Thread.sleep(5)
        }
        // Fails the test if the condition still does not hold once the limit has passed.
        assertTrue(condition())
    }

    @Test
    fun announcementLinkShowsTheOperatorsAnnouncement() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/announcement?syses=1&ancm_id=1"))
        val activity = Robolectric.buildActivity(AnnouncementActivity::class.java, intent).setup().get()

        // Per the assertions, bodyText holds the subject here and titleView holds the info text.
        val subject = activity.findViewById<TextView>(R.id.bodyText)
        // Waits on the subject, because it is filled only after the asynchronous load.
        waitFor { subject.text.toString() == "Line 1 diversion" }
        assertEquals("Line 1 skips City Hospital this weekend.", activity.findViewById<TextView>(R.id.titleView).text.toString())
        assertEquals("Riverside Transit", activity.findViewById<TextView>(R.id.sourceText).text.toString())
        // Loaded: no offer to try again.
        assertTrue(activity.getString(R.string.reload) !in ColdStart.visibleTexts(activity.window.decorView))

        // Its image, tapped, opens the zoomable preview.
        activity.findViewById<View>(ResourceIds.avatarImage).performClick()
        // Robolectric records the started intent rather than opening it, so the intent is then
        // built into a real PreviewImageActivity.
        val preview = shadowOf(activity).nextStartedActivity
        assertEquals(PreviewImageActivity::class.java.name, preview.component!!.className)
        val screen = Robolectric.buildActivity(PreviewImageActivity::class.java, preview).setup().get()
        assertTrue(screen.findViewById<View>(ResourceIds.photo_view) is PhotoView)
    }

    @Test
    fun aLinkToAnAnnouncementTheServerLacksOffersToTryAgain() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/announcement?syses=1&ancm_id=99"))
        val activity = Robolectric.buildActivity(AnnouncementActivity::class.java, intent).setup().get()
        waitFor { activity.getString(R.string.generalErrorMessage) in ColdStart.visibleTexts(activity.window.decorView) }
        // The test name calls this button the offer to try again; it must show alongside the error
        // message.
        assertTrue(activity.findViewById<View>(ResourceIds.tertiaryButton).isShown)
    }

    @Test
    fun theAnnouncementsLinkedWordsStayLinksBesideTheAddressesFoundInIt() {
        // Id 4 is the announcement added in startBackend.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/announcement?syses=1&ancm_id=4"))
        val activity = Robolectric.buildActivity(AnnouncementActivity::class.java, intent).setup().get()

        val info = activity.findViewById<TextView>(R.id.titleView)
        // Waits until the info text has loaded.
        waitFor { info.text.startsWith("See the") }
        // Collects the URL of every URLSpan: both the HTML anchor and the address found in the
        // plain text must appear.
        val links = (info.text as Spanned).getSpans(0, info.text.length, URLSpan::class.java).map { it.url }
        // Comparing sets ignores the order of the spans.
        assertEquals(setOf("https://example.org/diversion-map", "mailto:help@example.org"), links.toSet())
    }

    companion object {
        /**
         * Shared by all tests in the class; null until startBackend runs.
         */
        private var backend: TransitBackend? = null

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // One announcement whose text links words to a page.
            backend = ColdStart.startBackend(ColdStart.backendData().apply {
                getAsJsonArray("announcements").add(JsonParser.parseString(
                    """{"sys_id": 1, "ancm_id": 4, "op_id": 1, "typ_id": 1, "ancm_at": "2026-12-14T08:00:00Z", "add_at": "2026-12-14T08:00:00Z",
                       "mod_at": "2026-12-14T08:00:00Z", "exp_at": "2099-12-31T00:00:00Z", "is_del": false, "is_act": true,
                       "dflt_subject": "Line 1 map", "i18n_subject": "Line 1 map",
                       "dflt_info": "See the <a href='https://example.org/diversion-map'>diversion map</a>. Questions: help@example.org",
                       "i18n_info": "See the <a href='https://example.org/diversion-map'>diversion map</a>. Questions: help@example.org",
                       "dflt_op_name": "Riverside Transit", "has_img_dflt_info": false, "topic_id": "service"}"""))
            })
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            backend?.stop()
        }
    }
}
