package app.color

import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

/**
 * Whether this colour, rather than [other], should mark something on the app's light surfaces:
 * true when it is not lighter than the other (it stands out more).
 */
fun @receiver:ColorInt Int.shouldUse(@ColorInt other: Int): Boolean =
    ColorUtils.calculateLuminance(this) <= ColorUtils.calculateLuminance(other)
