/*
 * Switches status bar icons between light and dark appearance for the Activity's window through
 * the compat controller.
 */
package app.ui.extensions

import android.app.Activity
import androidx.core.view.WindowInsetsControllerCompat

@Suppress("unused")
fun Activity.setLightStatusBars(isLight: Boolean) {
    WindowInsetsControllerCompat(window, window.decorView)
        .isAppearanceLightStatusBars = isLight
}
