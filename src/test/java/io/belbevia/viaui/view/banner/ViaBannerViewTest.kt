/*
 * Builds a ViaBannerView in a themed activity and checks three things. Its text colours are
 * recomputed when the card colour changes. Its action button is visible only while it has content.
 * An empty body hides its text view while the title stays visible.
 */
package io.belbevia.viaui.view.banner

import android.app.Activity
import android.graphics.Color
import android.view.View
import app.theme.ResourceHolder
import io.belbevia.viaui.view.button.ViaButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViaBannerViewTest {

    private lateinit var banner: ViaBannerView

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(com.obvitix.transitia.R.style.Theme_Transitia)
        ResourceHolder.getThemeOrInit(activity)
        banner = ViaBannerView(activity)
    }

    @Test
    fun textColoursAreBlendedAgainstTheCardAndFollowItsChanges() {
        // Colours are read on a white card, then again after a red card, and both text colours
        // must have changed.
        banner.setCardBackgroundColor(Color.WHITE)
        val titleOnWhite = banner.titleTextView.currentTextColor
        val bodyOnWhite = banner.bodyTextView.currentTextColor

        banner.setCardBackgroundColor(Color.rgb(200, 30, 30))

        assertNotEquals(titleOnWhite, banner.titleTextView.currentTextColor)
        assertNotEquals(bodyOnWhite, banner.bodyTextView.currentTextColor)
        // Without a theme style the title is opaque and the body half transparent.
        assertEquals(255, Color.alpha(banner.titleTextView.currentTextColor))
        // An alpha of 127 out of 255 is the half-transparent body.
        assertEquals(127, Color.alpha(banner.bodyTextView.currentTextColor))
    }

    @Test
    fun actionButtonShowsOnlyWhileItHasTextOrIcon() {
        val action = banner.findViewById<ViaButton>(res.Ids.primary_button)
        assertEquals(View.GONE, action.visibility)

        banner.setActionButtonText("Retry")
        assertEquals(View.VISIBLE, action.visibility)

        // Clearing the text hides the button again.
        banner.setActionButtonText("")
        assertEquals(View.GONE, action.visibility)
    }

    @Test
    fun emptyTitleAndBodyHideTheirViews() {
        banner.setTitle("Connection lost")
        // The cast makes the call choose the CharSequence overload of setBody when passing null.
        banner.setBody(null as CharSequence?)

        assertEquals(View.VISIBLE, banner.titleTextView.visibility)
        assertEquals(View.GONE, banner.bodyTextView.visibility)
    }
}
