/*
 * Builds a plain Robolectric activity with the app theme, creates a ConnectionWarningLayout and
 * checks its banner: the title is hidden, the body asks the user to check the connection, and the
 * labelled action starts the system wireless settings screen.
 */
package com.obvitix.transitia.view

import android.app.Activity
import android.provider.Settings
import android.view.View
import android.widget.TextView
import app.theme.ResourceHolder
import io.belbevia.viaui.view.button.ViaButton
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The connection-warning banner the connection-warning screens wrap their content in. */
@RunWith(RobolectricTestRunner::class)
class ConnectionWarningLayoutTest {

    @Test
    fun warningTellsToCheckTheConnectionAndItsActionOpensTheWirelessSettings() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(com.obvitix.transitia.R.style.Theme_Transitia)
        // The app theme is applied before ResourceHolder is initialised from this activity and
        // before the layout is created, so both use it.
        ResourceHolder.getThemeOrInit(activity)
        val layout = ConnectionWarningLayout(activity)
        val banner = layout.getConnectionBannerView()

        // No title, only the body, and the settings action
        assertEquals(View.GONE, banner.titleTextView.visibility)
        assertEquals("Check your connection settings", banner.bodyTextView.text.toString())
        val action = banner.findViewById<ViaButton>(res.Ids.primary_button)
        assertEquals("Settings", (action as TextView).text.toString())

        action.performClick()
        // Robolectric records the started intent instead of launching it, and the assertion
        // compares only its action.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).nextStartedActivity?.action)
    }
}
