/*
 * Builds a SlidingUpPanelLayout in a real activity, with an empty View and a LockableRecyclerView
 * as its children, and hands both to SlidingPanelController. A fake touch then checks that the
 * list accepts touches only in the expanded and anchored states. The controller is built before
 * the panel becomes the content view, and a looper pass settles the first state.
 */
package app.ui.panel

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvitix.transitia.slidinguppanel.SlidingUpPanelLayout
import com.obvitix.transitia.view.recyclerview.LockableRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import panel.BannerCardBase

/** The route panel: it starts collapsed with its list locked, and the list scrolls only while the panel is expanded. */
@RunWith(RobolectricTestRunner::class)
class SlidingPanelControllerTest {

    /**
     * Sends one ACTION_DOWN at (10, 10) straight to the list's onTouchEvent and returns whether it
     * was consumed; the event is recycled afterwards.
     */
    private fun listTakesTouch(list: LockableRecyclerView): Boolean {
        val now = SystemClock.uptimeMillis()
        val down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0)
        return list.onTouchEvent(down).also { down.recycle() }
    }

    @Test
    fun listScrollsOnlyWhileThePanelIsExpanded() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val context = activity
        val panel = SlidingUpPanelLayout(context, null)
        panel.addView(View(context))
        val list = LockableRecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        panel.addView(list, ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val controller = SlidingPanelController(context, panel, list)
        activity.setContentView(panel)

        // Runs pending main-thread work so the panel reaches its first state before that state is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(BannerCardBase.ButtonTypes.COLLAPSED, controller.panelLayout.panelState)
        assertFalse(listTakesTouch(list))

        panel.setPanelState(BannerCardBase.ButtonTypes.EXPANDED)
        assertTrue(listTakesTouch(list))

        panel.setPanelState(BannerCardBase.ButtonTypes.ANCHORED)
        assertTrue(listTakesTouch(list))

        // collapsePanel is used here rather than setPanelState, and the list locks again all the
        // same.
        panel.collapsePanel()
        assertFalse(listTakesTouch(list))
    }
}
