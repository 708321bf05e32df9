/*
 * Checks that a StateColorList maps Android view-state arrays to colours through its named state
 * sets, both by resolveColor and by the ColorStateList it builds, and that a Dimension picks its
 * value by screen size.
 */
package app.theme.data

import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ThemeColourMappingTest {

    /**
     * Platform attribute ids, passed in int arrays the way a view reports its drawable state.
     */
    private val pressed = android.R.attr.state_pressed
    private val enabled = android.R.attr.state_enabled

    private val list = StateColorList(
        states = listOf(listOf("pressed"), listOf("disabled")),
        colors = listOf(Background.PlainColor(Color.RED), Background.PlainColor(Color.GRAY))
    )

    @Test
    fun stateNamesMapToTheirColours() {
        assertEquals(Background.PlainColor(Color.RED), list.resolveColor(intArrayOf(enabled, pressed), Color.BLACK))
        assertEquals(Background.PlainColor(Color.GRAY), list.resolveColor(intArrayOf(), Color.BLACK))
        // A state no set names falls to the wildcard, which takes the last colour.
        assertEquals(Background.PlainColor(Color.GRAY), list.resolveColor(intArrayOf(enabled), Color.BLACK))
        // The built ColorStateList gives the same red for enabled plus pressed; the 0 is only its
        // fallback for unmatched states.
        assertEquals(Color.RED, list.buildColorStateList().getColorForState(intArrayOf(enabled, pressed), 0))
    }

    @Test
    @Config(qualifiers = "sw400dp")
    fun dimensionTakesThePhoneValueOnAPhone() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // With a smallest width of 400dp the normal value, 16, is picked over small 12 and large
        // 24.
        assertEquals(16f, Dimension(small = 12f, normal = 16f, large = 24f).resolveForScreen(context))
    }
}
