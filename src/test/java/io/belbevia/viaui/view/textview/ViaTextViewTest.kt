/*
 * A Robolectric test showing that a ViaTextView given textColorType "primary" takes its colour
 * from the theme loaded through ResourceHolder. When disabled it changes to another colour, so the
 * type maps to a state list, and setTextColorType switches the type at run time.
 */
package io.belbevia.viaui.view.textview

import android.content.Context
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import app.theme.ResourceHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViaTextViewTest {

    @Test
    fun aTextColorTypeTakesTheThemesTextColourForEachState() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        ResourceHolder.getThemeOrInit(context)
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(viaui.R.attr.textColorType, "primary")
            .build()

        val view = ViaTextView(context, attrs)

        // The bundled theme's "primary" text colour: text_primary, and text_disabled when disabled.
        assertEquals(Color.parseColor("#212121"), view.currentTextColor)
        view.isEnabled = false
        assertEquals(Color.parseColor("#9E9E9E"), view.currentTextColor)
        // The view is still disabled here, so the asserted colour is what the secondary type gives
        // in that state.
        view.setTextColorType("secondary")
        assertEquals(Color.parseColor("#616161"), view.currentTextColor)
    }
}
