/*
 * Fills highlight rectangles behind text using one shared anti-aliased fill paint that is set up
 * from a Background brush. Subclasses work out each rectangle from the layout's line baselines: it
 * starts topOffset below the baseline and is bottomOffset tall. They store the rectangle in
 * bounds, call applyGradientShader when the brush is a gradient, and then draw it.
 */
package io.belbevia.viaui.view.textview

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.text.Layout
import app.theme.data.Background
import app.ui.extensions.createShader

internal abstract class HighlightPainter(
  brush: Background?,
  var topOffset: Float,
  var bottomOffset: Float
) {

  protected val paint = Paint().apply {
    style = Paint.Style.FILL
    isAntiAlias = true
  }
  /**
   * One RectF is created on first use and reused for every rectangle, so callers must set it again
   * before each draw.
   */
  protected val bounds by lazy(::RectF)

  init {
    applyBrush(brush)
  }
  /**
   * Setting the brush repaints nothing by itself; the new brush is used on the next drawHighlight
   * call.
   */
  var brush: Background? = brush
    set(value) {
      field = value
      applyBrush(value)
    }
  // Plain colors are applied once; gradients are applied per drawn rectangle
  private fun applyBrush(value: Background?){
    // A gradient or null brush leaves the paint's current color and shader as they are.
    if(value !is Background.PlainColor) return
    paint.shader = null
    paint.color = value.colorInt
  }

  abstract fun drawHighlight(canvas: Canvas, layout: Layout, startLine: Int, endLine: Int, startX: Float, endX: Float)
  protected fun applyGradientShader(underlineBound: RectF) {
    if(brush !is Background.GradientColor) return
    val grBackground = brush as Background.GradientColor
    val shader: Shader = grBackground.createShader(underlineBound)
    paint.shader = shader
    // The color comes from the first gradient entry when that entry is a PlainColor; otherwise
    // white is used, including when colors is empty and firstOrNull gives null.
    paint.color = grBackground.colors.firstOrNull().let { when(it) {
      is Background.PlainColor -> it.colorInt
      else -> Color.WHITE
    } }
  }
}
