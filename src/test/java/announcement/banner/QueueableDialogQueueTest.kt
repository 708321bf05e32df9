/*
 * Checks how QueueableDialogQueue gates dialogs on a Robolectric FragmentActivity. Each test
 * enables some names through configure, feeds fragments through enqueue or enqueueDialog, and
 * idles the main looper before asserting isAdded. Together the tests show three things: nothing is
 * shown until every enabled name has been enqueued, a null fragment still counts for its name, and
 * only one dialog is added at a time, with the next one added after the current one is dismissed.
 * The three DialogFragment subclasses only make the fragments differ by type.
 */
package announcement.banner

import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.obvitix.transitia.model.`object`.dialog.QueueableDialogName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QueueableDialogQueueTest {

    class UpdateDialog : DialogFragment()
    class FeatureDialog : DialogFragment()
    class AdsDialog : DialogFragment()

    /**
     * setup() drives the activity to resumed, so its fragment manager can commit dialog
     * transactions.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /**
     * Runs every task posted to the main looper; show and dismiss commit their transactions
     * asynchronously, so isAdded stays false until this runs.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun waitsForEveryEnabledNameThenShowsOneAtATimeInNameOrder() {
        val queue = QueueableDialogQueue(activity, activity.supportFragmentManager)
        queue.configure {
            enable(QueueableDialogName.APP_UPDATE)
            enable(QueueableDialogName.NEW_FEATURE)
        }
        val feature = FeatureDialog()
        val update = UpdateDialog()

        queue.enqueue(QueueableDialogName.NEW_FEATURE, feature)
        idle()
        // APP_UPDATE has not passed through enqueue yet: nothing is shown.
        assertFalse(feature.isAdded)

        /**
         * APP_UPDATE is the last enabled name still missing, so this enqueue lets the queue start
         * showing.
         */
        queue.enqueue(QueueableDialogName.APP_UPDATE, update)
        idle()
        // APP_UPDATE comes before NEW_FEATURE in the name order, whatever the arrival order.
        assertTrue(update.isAdded)
        assertFalse(feature.isAdded)

        update.dismiss()
        idle()
        assertTrue(feature.isAdded)
    }

    @Test
    fun nullFragmentOpensTheGateWithoutShowingAnything() {
        val queue = QueueableDialogQueue(activity, activity.supportFragmentManager)
        queue.configure { enable(QueueableDialogName.APP_UPDATE) }
        val ads = AdsDialog()

        // POPUP_ADS_CAMPAIGN is not among the enabled names, yet its dialog is held back because
        // APP_UPDATE has not been enqueued.
        queue.enqueue(QueueableDialogName.POPUP_ADS_CAMPAIGN, ads)
        idle()
        assertFalse(ads.isAdded)

        // No update to show: the name still counts as seen and the queue moves on.
        queue.enqueue(QueueableDialogName.APP_UPDATE, null)
        idle()
        assertTrue(ads.isAdded)
        // Only the ads dialog is in the fragment manager, so the null fragment added nothing.
        assertEquals(listOf(ads), activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>())
    }

    @Test
    fun twoDialogsQueuedUnderTheDefaultNameAreEachShownOnce() {
        val queue = QueueableDialogQueue(activity, activity.supportFragmentManager)
        queue.configure { enable(QueueableDialogName.APP_UPDATE) }
        val first = FeatureDialog()
        val second = AdsDialog()
        // enqueueDialog takes no name, and both dialogs are still held until APP_UPDATE is
        // enqueued.
        queue.enqueueDialog(first)
        queue.enqueueDialog(second)
        queue.enqueue(QueueableDialogName.APP_UPDATE, null)
        idle()
        assertTrue(first.isAdded)

        first.dismiss()
        idle()
        assertTrue(second.isAdded)
        second.dismiss()
        idle()
        // No DialogFragment is left after both dismissals, so neither dialog was shown a second
        // time.
        assertEquals(emptyList<DialogFragment>(), activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>())
    }
}
