/*
 * Sorts the device into a size class by its smallest screen width in dp.
 */
package app.ui.extensions

import android.content.Context
import app.theme.data.ScreenSize

fun Context.getScreenSizeClass(): ScreenSize {
    val widthDp = resources.configuration.smallestScreenWidthDp

    // Bounds are half-open: 359 gives SMALL, 360 gives PHONE, 700 gives TABLET, and a negative
    // width falls to TABLET.
    return when (widthDp) {
        in 0 until 360 -> ScreenSize.SMALL
        in 360 until 700 -> ScreenSize.PHONE
        else -> ScreenSize.TABLET
    }
}
