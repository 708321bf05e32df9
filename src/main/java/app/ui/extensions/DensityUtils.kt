/*
 * Converts density-independent pixels to pixels, either through a given Resources or through the
 * system-wide display density.
 */
package app.ui.extensions

import android.content.res.Resources
import android.util.TypedValue
import kotlin.math.roundToInt

fun applyDpToPx(dp: Float, resources: Resources): Float {
  return TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP,
      dp,
      resources.displayMetrics
  )
}

/**
 * Converts DIP to pixels
 */
fun dpToPx(dp: Float): Float {
  // Resources.getSystem() gives the system metrics, not those of any app Context.
  val density = Resources.getSystem().displayMetrics.density
  return dp * density
}

fun dpToPxRounded(dp: Int): Int {
  val density = Resources.getSystem().displayMetrics.density
  // With a density of 2.625, dp = 10 gives 26.25, which rounds to 26.
  val result = dp * density
  return result.roundToInt()
}
