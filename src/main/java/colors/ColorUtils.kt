package colors

import androidx.annotation.ColorInt

object ColorUtils {
    /** A colour is light when its relative luminance is at least one half. */
    fun isLightColor(@ColorInt color: Int): Boolean =
        androidx.core.graphics.ColorUtils.calculateLuminance(color) >= 0.5
}
