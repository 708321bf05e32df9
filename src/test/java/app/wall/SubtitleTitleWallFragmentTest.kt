/*
 * Uses a small SubtitleTitleWallFragment subclass to check three things: the content layout it
 * names ends up inside the wall's own binding root, the close button dismisses the wall, and an
 * event from the wall's view model dismisses it even after the activity has saved its state and
 * stopped.
 */
package app.wall

import android.content.Context
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.theme.ResourceHolder
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SubtitleTitleWallFragmentTest {

    class ContentWall : SubtitleTitleWallFragment() {
        override fun contentLayoutId(): Int = res.Layouts.wall_content_title_only

        /**
         * Returns null here; the tests use only the wall's own views and view model.
         */
        override fun createAlertDialog(context: Context): AlertDialog? = null
    }

    @Test
    fun theOwnersContentFillsTheWallAndCloseDismissesIt() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ResourceHolder.getThemeOrInit(activity)
        val wall = ContentWall()
        wall.show(activity.supportFragmentManager, "wall")
        shadowOf(Looper.getMainLooper()).idle()

        val content = wall.rootView!!
        assertTrue(content is ConstraintLayout)
        // The content view's parent is the binding's root, so the subclass layout sits inside the
        // shared frame.
        assertSame(wall.binding!!.root, content.parent)

        wall.binding!!.closeButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(wall.isAdded)
    }

    @Test
    fun anEventWhileTheScreenIsInTheBackgroundDismissesTheWall() {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        ResourceHolder.getThemeOrInit(screen.get())
        val wall = ContentWall()
        wall.show(screen.get().supportFragmentManager, "wall")
        shadowOf(Looper.getMainLooper()).idle()

        // Pause, save state and stop move the activity to the background in the framework's order;
        // after the state is saved FragmentManager refuses a plain commit, and the wall must still
        // go.
        screen.pause().saveInstanceState(Bundle()).stop()
        wall.viewModel.emitEvent()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(wall.isAdded)
    }
}
