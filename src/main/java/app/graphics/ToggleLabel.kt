/*
 * Draws a fixed text centred in its bounds with a filled bar under the glyphs, using colours and
 * sizes fixed at construction. The init block measures the text once, giving the intrinsic size
 * and the glyph box that draw uses to centre and underline it.
 */
package app.graphics

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import kotlin.math.roundToInt

internal class ToggleLabel(
    private val text: CharSequence,
    private val textColor: Int,
    private val backgroundColor: Int,
    private val underlineThickness: Float,
    private val underlineOffset: Float,
    private val textSize: Float,
    private val typeface: Typeface?
) : Drawable() {

    /**
     * CENTER alignment makes the x passed to drawText the middle of the text.
     */
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = textColor
        textAlign = Paint.Align.CENTER
        textSize = this@ToggleLabel.textSize
        typeface = this@ToggleLabel.typeface
    }

    /**
     * Paints only the underline bar; nothing fills the bounds.
     */
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = backgroundColor
        style = Paint.Style.FILL
    }

    private val intrinsicWidth: Int
    private val intrinsicHeight: Int
    private val textBounds: Rect

    init {
        // The measured width plus 0.5, then rounded, so 37.3 becomes 38.
        intrinsicWidth = (textPaint.measureText(text, 0, text.length) + 0.5f).roundToInt()
        // Passing null returns the font's recommended line spacing without filling a metrics
        // object.
        intrinsicHeight = textPaint.getFontMetricsInt(null)

        // Tight glyph box relative to a baseline at y 0, so its top is negative for glyphs above
        // the baseline.
        textBounds = Rect().also {
            textPaint.getTextBounds(text.toString(), 0, text.length, it)
        }
    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        // Putting the baseline at the bounds' centre minus the glyph box centre centres the
        // glyphs: a box from -20 to 4 centres at -8, so bounds centred at 50 give a baseline of
        // 58.
        canvas.drawText(
            text,
            0,
            text.length,
            bounds.centerX().toFloat(),
            bounds.exactCenterY() - textBounds.exactCenterY(),
            textPaint
        )

        // The bar's y is the drawn baseline plus underlineOffset. Its x span is the measured glyph
        // box, shifted to where the centred text is drawn.
        val baseline = bounds.exactCenterY() - textBounds.exactCenterY()
        // Start x of the centred text: centre 60 and width 40 give 40.
        val textLeft = bounds.centerX() - textPaint.measureText(text, 0, text.length) / 2f
        canvas.drawRect(
            textLeft + textBounds.left,
            baseline + underlineOffset,
            textLeft + textBounds.right,
            baseline + underlineOffset + underlineThickness,
            backgroundPaint
        )
    }

    override fun getIntrinsicHeight(): Int {
        return intrinsicHeight
    }

    override fun getIntrinsicWidth(): Int {
        return intrinsicWidth
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    /**
     * Only the text changes; the bar keeps backgroundPaint's alpha and has no colour filter.
     */
    override fun setAlpha(alpha: Int) {
        textPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        textPaint.colorFilter = colorFilter
    }
}
