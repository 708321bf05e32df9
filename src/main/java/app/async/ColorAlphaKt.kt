package app.async

import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

/**
 * This colour with its alpha replaced: 0f is fully transparent, 1f fully opaque.
 */
@ColorInt
fun @receiver:ColorInt Int.withAlpha(alpha: Float): Int = ColorUtils.setAlphaComponent(this, (alpha * 255).toInt())
