package app.util

import android.content.res.Resources
import kotlin.math.roundToInt

object DimensionUtils {
    /**
     * Converts density-independent pixels to pixels of this screen.
     */
    @JvmStatic
    fun dpToPx(dp: Number): Int = (dp.toFloat() * Resources.getSystem().displayMetrics.density).roundToInt()
}
