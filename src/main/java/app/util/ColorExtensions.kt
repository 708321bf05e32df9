package app.util

import android.graphics.Color
import androidx.annotation.ColorInt

/** The same colour with its alpha multiplied by [factor] (0..1). */
@ColorInt
fun @receiver:ColorInt Int.adjustAlpha(factor: Float): Int =
    Color.argb(Math.round(Color.alpha(this) * factor), Color.red(this), Color.green(this), Color.blue(this))

/** The channel-by-channel mean of two colours, alpha included. */
@ColorInt
fun averageColor(@ColorInt first: Int, @ColorInt second: Int): Int = Color.argb(
    (Color.alpha(first) + Color.alpha(second)) / 2,
    (Color.red(first) + Color.red(second)) / 2,
    (Color.green(first) + Color.green(second)) / 2,
    (Color.blue(first) + Color.blue(second)) / 2,
)

/** A colour is dark when its relative luminance is below one half. */
fun isColorDark(@ColorInt color: Int): Boolean =
    androidx.core.graphics.ColorUtils.calculateLuminance(color) < 0.5
