/*
 * Draws a highlight on a single line of the Layout, from startX to endX, running from the line's
 * baseline plus topOffset down by bottomOffset.
 */
package io.belbevia.viaui.view.textview

import android.graphics.Canvas
import android.text.Layout
import kotlin.math.max
import kotlin.math.min
import app.theme.data.Background

internal class SingleLineHighlight(brush: Background?,
                          topOffset: Float,
                          bottomOffset: Float) : HighlightPainter(brush, topOffset, bottomOffset){

  override fun drawHighlight(
    canvas: Canvas,
    layout: Layout,
    start: Int,
    end: Int,
    startX: Float,
    endX: Float
  ) {
    layout.run {
      // Only the start line is used; end does not affect the rectangle. min and max keep it well
      // formed when endX lies left of startX.
      bounds.set(min(startX, endX), getLineBaseline(start) + topOffset, max(startX, endX), getLineBaseline(start) + topOffset + bottomOffset)
      if(brush is Background.GradientColor) applyGradientShader(bounds)
      canvas.drawRect(bounds, this@SingleLineHighlight.paint)
    }
  }
}
