package units

import kotlin.math.roundToInt

/**
 * Pixel helpers of the UI kit.
 */
object IdUtils {

    /**
     * Rounds a pixel dimension to a whole pixel size, as [android.content.res.Resources.getDimensionPixelSize]
     * does: a non-zero dimension never becomes 0.
     */
    fun toPixelSize(value: Float): Int {
        val size = value.roundToInt()
        return when {
            size != 0 -> size
            value > 0f -> 1
            value < 0f -> -1
            else -> 0
        }
    }
}
