/*
 * Shows ImageTitleDescriptionWallFragment as a dialog in a bare AppCompatActivity and checks how
 * its bundle arguments fill the binding and what its primary button does. The theme holder is set
 * up for the activity before any wall is shown. Each show is followed by a main-looper pass that
 * runs the pending fragment transaction.
 */
package app.wall

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import app.theme.ResourceHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImageTitleDescriptionWallFragmentTest {

    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ResourceHolder.getThemeOrInit(activity)
    }

    private fun showWall(vararg args: Pair<String, Any?>): ImageTitleDescriptionWallFragment {
        val wall = ImageTitleDescriptionWallFragment().apply { arguments = bundleOf(*args) }
        wall.show(activity.supportFragmentManager, "wall")
        shadowOf(Looper.getMainLooper()).idle()
        return wall
    }

    @Test
    fun argumentsFillTheWallAndEmptyActionsStayHidden() {
        val wall = showWall("ARG_TITLE" to "Sign in", "ARG_DESCRIPTION" to "to keep favourites",
            "ARG_SECONDARY_CTA" to "Later")
        val binding = wall.binding!!

        assertEquals("Sign in", binding.descriptionView.text.toString())
        assertEquals("to keep favourites", binding.titleView.text.toString())
        assertEquals(View.VISIBLE, binding.flow.visibility)
        assertEquals(View.VISIBLE, binding.tertiaryButton.visibility)
        assertEquals("Later", binding.tertiaryButton.text.toString())
        // No subtitle argument is given, so the subtitle view stays gone.
        assertEquals(View.GONE, binding.subtitleView.visibility)

        // Setting primaryActionText after the wall is shown hides flow at once, with no looper
        // pass in between.
        wall.primaryActionText = null
        assertEquals(View.GONE, binding.flow.visibility)
    }

    @Test
    fun thePrimaryButtonClosesTheWallThroughItsHost() {
        val wall = showWall("ARG_TITLE" to "Sign in")
        var clicked = false
        // The listener is set after show, on the wall that is already displayed.
        wall.primaryClickListener = View.OnClickListener { clicked = true }
        assertTrue(wall.dialog!!.isShowing)

        wall.binding!!.primaryButton.performClick()
        // The dismissal runs on the main looper, so the looper is idled before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(wall.isAdded)
        // The primary button closes the wall; it is not the primary action listener's button.
        assertFalse(clicked)
    }
}
