package util

import android.graphics.Rect
import android.view.View

/**
 * How much of a view is on screen, as a whole percentage of its area.
 */
object ViewVisibilityUtils {

    /**
     * 0 for a view that is not shown, not laid out or wholly off screen; 100 when all of it is
     * visible. For example, a 100 x 50 view with its lower 25 rows clipped gives 50.
     */
    @JvmStatic
    fun getVisiblePercent(view: View): Int {
        if (!view.isShown || view.width <= 0 || view.height <= 0) return 0
        val rect = Rect()
        if (!view.getGlobalVisibleRect(rect)) return 0
        val visibleArea = rect.width().toLong() * rect.height()
        val totalArea = view.width.toLong() * view.height
        return (visibleArea * 100 / totalArea).toInt().coerceIn(0, 100)
    }

    /**
     * True when at least minPercent of the view is visible.
     */
    @JvmStatic
    fun isVisible(view: View, minPercent: Int): Boolean {
        val percent = getVisiblePercent(view)
        return percent > 0 && percent >= minPercent
    }
}
