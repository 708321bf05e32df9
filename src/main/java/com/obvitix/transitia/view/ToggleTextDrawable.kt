/*
 * Draws one line of text as a Drawable, centred in whatever bounds it is given. One paint, set up
 * once from the constructor's colour, size and typeface, serves both measuring and drawing, and
 * alpha or colour-filter changes go to that same paint and then redraw.
 */
package com.obvitix.transitia.view

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import kotlin.math.ceil

/**
 * The password toggle drawn as a one-line text label ("Show"/"Hide"), sized to the text.
 */
class ToggleTextDrawable(
    private val text: String,
    textColor: Int,
    textSize: Float,
    typeface: Typeface?
) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = textColor
        this.textSize = textSize
        this.typeface = typeface
        textAlign = Paint.Align.CENTER
    }

    private val textBounds = Rect().also { paint.getTextBounds(text, 0, text.length, it) }

    override fun getIntrinsicWidth(): Int = ceil(paint.measureText(text)).toInt()

    override fun getIntrinsicHeight(): Int = textBounds.height()

    override fun draw(canvas: Canvas) {
        val x = bounds.exactCenterX()
        // Shifting by the glyph box's centre puts the ink, not the baseline, at the vertical
        // middle: glyphs from -20 to 4 around the baseline have centre -8, so the baseline lands 8
        // px below the middle.
        val y = bounds.exactCenterY() - textBounds.exactCenterY()
        canvas.drawText(text, x, y, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
