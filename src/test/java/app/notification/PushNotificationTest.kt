/*
 * Drives the messaging service with a push message under Robolectric, reads back the posted
 * notification and follows its content intent through the deep-link screen. One backend is started
 * for the whole class and stopped after all tests. Process-wide singletons are cleared after each
 * test.
 */
package app.notification

import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import backend.TransitBackend
import com.google.firebase.messaging.RemoteMessage
import com.obvitix.transitia.AnnouncementActivity
import com.obvitix.transitia.BelbeViaApp
import com.obvitix.transitia.ColdStart
import com.obvitix.transitia.DeepLinkHandlerActivity
import com.obvitix.transitia.firebase.notification.MyFirebaseMessagingService
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A push message handed to the messaging service posts its notification; its tap opens the page it names. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BelbeViaApp::class)
class PushNotificationTest {

    @After
    fun forgetSingletons() = ColdStart.forgetProcessSingletons()

    @Test
    fun aMessagePostsItsNotificationAndItsTapOpensTheAnnouncement() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // The data's id of "7" is expected to become the notification id looked up below. The page
        // entry is the deep link that the tap must lead to.
        service.onMessageReceived(RemoteMessage("operator",
            mapOf("id" to "7", "page" to "co.belbevia://link/announcement?syses=1&ancm_id=1"),
            RemoteMessage.Notification("Line 1 diversion", "Line 1 skips City Hospital this weekend.")))

        val context = ApplicationProvider.getApplicationContext<Context>()
        val manager = context.getSystemService(NotificationManager::class.java)
        // The notification is found by id 7, the id sent in the message data, not by its title.
        val notification = shadowOf(manager).getNotification(7)
        assertEquals("Line 1 diversion", shadowOf(notification).contentTitle.toString())

        // The tap goes through the deep-link screen, which opens the announcement.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(DeepLinkHandlerActivity::class.java.name, tap.component!!.className)
        // Building the handler through setup runs its creation, which is expected to start the
        // next activity from the link.
        val handler = Robolectric.buildActivity(DeepLinkHandlerActivity::class.java, tap).setup().get()
        val opened = shadowOf(handler).nextStartedActivity
        assertEquals(AnnouncementActivity::class.java.name, opened.component!!.className)
        // The ancm_id value from the message's page link must survive all the way to the data of
        // the opened announcement screen.
        assertEquals("1", opened.data?.getQueryParameter("ancm_id"))
    }

    companion object {
        private var backend: TransitBackend? = null

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = ColdStart.startBackend()
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            // backend stays null if starting it threw, and then nothing is stopped.
            backend?.stop()
        }
    }
}
