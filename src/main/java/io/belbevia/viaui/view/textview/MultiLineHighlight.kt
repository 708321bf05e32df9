/*
 * Draws a highlight across several lines of a Layout in three parts. The first line gets a segment
 * from startX to that line's outer edge. Each line strictly between gets a full-width rectangle.
 * The last line gets a segment from its leading edge to endX. Every rectangle spans baseline +
 * topOffset to baseline + topOffset + bottomOffset, and gradient brushes get a shader fitted to
 * each rectangle.
 */
package io.belbevia.viaui.view.textview

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import app.theme.data.Background

internal class MultiLineHighlight(
  brush: Background?,
  topOffset: Float,
  bottomOffset: Float
) : HighlightPainter(brush, topOffset, bottomOffset) {

  override fun drawHighlight(canvas: Canvas,
                             layout: Layout,
                             startLine: Int,
                             endLine: Int,
                             startX: Float,
                             endX: Float) {

    // Direction is read only from the first line's paragraph and is applied to the last line too,
    // so in RTL text the first segment ends at the line's left edge.
    val isRtl = layout.getParagraphDirection(startLine) == Layout.DIR_RIGHT_TO_LEFT
    layout.run {
      // Highlight for the first line
      val firstLineEnd = if (isRtl) getLineLeft(startLine) else getLineRight(startLine)
      drawSegment(canvas, this@MultiLineHighlight.paint, startX, getLineBaseline(startLine) + topOffset, firstLineEnd, getLineBaseline(startLine) + topOffset + bottomOffset)
      // Highlight for all the lines in between
      for (i in startLine + 1 until endLine) {
        bounds.set(getLineLeft(i), getLineBaseline(i) + topOffset, getLineRight(i), getLineBaseline(i) + topOffset + bottomOffset)
        if(brush is Background.GradientColor) applyGradientShader(bounds)
        canvas.drawRect(bounds, this@MultiLineHighlight.paint)
      }
      // Highlight for the last line
      val lastLineStart = if (isRtl) getLineRight(endLine) else getLineLeft(endLine)
      drawSegment(canvas, this@MultiLineHighlight.paint, lastLineStart, getLineBaseline(endLine) + topOffset, endX, getLineBaseline(endLine) + topOffset + bottomOffset)

    }

  }

  private fun drawSegment(canvas: Canvas, paint: Paint, startX: Float, top: Float, endX: Float, bottom: Float) {
    // Ordering the x values keeps the rectangle from being inverted; for example, an RTL startX of
    // 300 with a line left of 40 gives 40 to 300.
    val (left, right) = if (startX < endX) startX to endX else endX to startX
    bounds.set(left, top, right, bottom)
    if(brush is Background.GradientColor) applyGradientShader(bounds)
    canvas.drawRect(bounds, paint)
  }
}
