/*
 * Builds ViaButtons from the theme that ResourceHolder loads and checks what each ButtonType
 * gives. A hard-filled button fades its fill and text when disabled and returns to the same
 * colours when enabled again. An outlined button has a shaped background and a plain one has none.
 * An underline button carries exactly one underline span even after its text is set again.
 */
package io.belbevia.viaui.view.button

import android.content.Context
import android.graphics.Color
import android.text.Spanned
import androidx.test.core.app.ApplicationProvider
import app.theme.ResourceHolder
import app.theme.data.ButtonStyles
import io.belbevia.viaui.view.textview.ViaTextViewUnderlineSpan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViaButtonTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun loadTheme() {
        ResourceHolder.getThemeOrInit(context)
    }

    /**
     * Resolves the background tint for the button's current drawable state, so the result follows
     * isEnabled. TRANSPARENT comes back only when no state in the list matches.
     */
    private fun ViaButton.fillColor(): Int = supportBackgroundTintList!!.getColorForState(drawableState, Color.TRANSPARENT)

    @Test
    fun disabledButtonTakesTheThemesDisabledColours() {
        val button = ViaButton(context, initialButtonType = ButtonStyles.ButtonType.HARD_FILLED)
        button.text = "Book"
        val enabledFill = button.fillColor()
        val enabledText = button.currentTextColor

        button.isEnabled = false

        // Masking with 0xFFFFFF drops the alpha byte, so only transparency may differ. For
        // example, 0x66RRGGBB and 0xFFRRGGBB both give 0xRRGGBB.
        val disabledFill = button.fillColor()
        // Same theme colour, faded: the bundled theme gives hard_filled 40% fill and 60% text when disabled.
        assertEquals(enabledFill and 0xFFFFFF, disabledFill and 0xFFFFFF)
        assertTrue(Color.alpha(disabledFill) < Color.alpha(enabledFill))
        assertTrue(Color.alpha(button.currentTextColor) < Color.alpha(enabledText))

        button.isEnabled = true
        // Re-enabling restores exactly the fill and text colours read before disabling.
        assertEquals(enabledFill, button.fillColor())
        assertEquals(enabledText, button.currentTextColor)
    }

    @Test
    fun filledButtonsGetTheShapedBackgroundPlainOnesNone() {
        assertNotNull(ViaButton(context, initialButtonType = ButtonStyles.ButtonType.OUTLINED).background)
        // A plain button gets no background drawable at all.
        assertNull(ViaButton(context, initialButtonType = ButtonStyles.ButtonType.PLAIN).background)
    }

    @Test
    fun underlineButtonUnderlinesItsTextOnce() {
        val button = ViaButton(context, initialButtonType = ButtonStyles.ButtonType.UNDERLINE)
        button.text = "Forgot password?"
        // Setting the text to its own already underlined value must not stack a second underline
        // span on it.
        button.text = button.text

        val text = button.text as Spanned
        assertEquals(1, text.getSpans(0, text.length, ViaTextViewUnderlineSpan::class.java).size)
    }
}
