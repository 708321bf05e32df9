/*
 * Each state resolves to a Background rather than a single colour, so applyColor sets either a
 * plain colour or a gradient shader sized to the part being painted. draw shrinks one rect in
 * place: first the margin, then the stroke is drawn and its width removed, then the inset before
 * the fill. The indicator dot sits in the margin's corner. Setters only store a value and
 * invalidate.
 */
package app.graphics

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import app.theme.data.Background
import app.theme.data.StateColorList
import app.ui.extensions.createShader
import com.google.android.material.shape.ShapeAppearanceModel

/**
 * A shape drawable whose fill, stroke and indicator colours come from state lists; a state's colour
 * may be a plain colour or a gradient. The margin keeps the shape off the bounds, the inset keeps the
 * fill inside the stroke, and the indicator is a dot in the top end corner.
 */
class ButtonTypes(private var shapeAppearanceModel: ShapeAppearanceModel) : Drawable() {

    /**
     * Kept as StateColorList rather than built lists because resolveColor can give a gradient. A
     * null list leaves that part undrawn.
     */
    private var fill: StateColorList? = null
    private var stroke: StateColorList? = null
    private var indicator: StateColorList? = null
    private var strokeWidth = 0f
    private var margin = 0f
    /**
     * Extra gap inside the stroke before the fill starts; without a stroke, it is measured inside
     * the margin.
     */
    private var inset = 0f
    private var drawableAlpha = 255
    private var colorFilter: ColorFilter? = null

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val path = Path()
    private val rect = RectF()

    fun setFill(fill: StateColorList?) {
        this.fill = fill
        invalidateSelf()
    }

    fun setStroke(strokeWidth: Float, stroke: StateColorList?) {
        this.strokeWidth = strokeWidth
        this.stroke = stroke
        invalidateSelf()
    }

    fun setMargin(margin: Float) {
        this.margin = margin
        invalidateSelf()
    }

    fun setInset(inset: Float) {
        this.inset = inset
        invalidateSelf()
    }

    fun setIndicator(indicator: StateColorList?) {
        this.indicator = indicator
        invalidateSelf()
    }

    /** Sets the paint to the state's colour: a shader over the given bounds for a gradient. */
    private fun applyColor(paint: Paint, list: StateColorList, bounds: RectF) {
        when (val background = list.resolveColor(state, Color.TRANSPARENT)) {
            is Background.PlainColor -> {
                paint.shader = null
                paint.color = background.colorInt
            }
            is Background.GradientColor -> {
                // Opaque black keeps the paint's own alpha at 255, so only the drawable alpha dims
                // the gradient.
                paint.color = Color.BLACK
                paint.shader = background.createShader(bounds)
            }
        }
        // Assigning a colour resets the alpha, so this comes after it. At drawableAlpha 255 the
        // alpha is unchanged; at 128, an opaque 255 becomes 255*129 ushr 8 = 128.
        paint.alpha = modulateAlpha(paint.alpha)
        paint.colorFilter = colorFilter
    }

    override fun draw(canvas: Canvas) {
        // rect is shrunk step by step through the draw, so it is reset from the bounds first and
        // nothing carries over from the last draw.
        rect.set(bounds)
        rect.inset(margin, margin)

        val strokeList = stroke
        if (strokeWidth > 0f && strokeList != null) {
            // The stroke is drawn inside the shape: the path runs half the stroke width in.
            val half = strokeWidth / 2f
            val strokeRect = RectF(rect).apply { inset(half, half) }
            buildPath(strokeRect)
            strokePaint.strokeWidth = strokeWidth
            applyColor(strokePaint, strokeList, strokeRect)
            canvas.drawPath(path, strokePaint)
            // The fill starts at the stroke's inner edge. Example: bounds 0..100, margin 4, stroke
            // 2 and inset 3 put the stroke over 4..6 and 94..96 and the fill over 9..91.
            rect.inset(strokeWidth, strokeWidth)
        }

        fill?.let {
            rect.inset(inset, inset)
            // The path is rebuilt for the fill rect, so corner sizes are resolved again for the
            // smaller rect.
            buildPath(rect)
            applyColor(fillPaint, it, rect)
            canvas.drawPath(path, fillPaint)
        }

        indicator?.let {
            // The dot's radius is the margin, so it touches the top and right edges of the bounds
            // and is drawn only when the margin is above zero.
            val radius = margin
            if (radius > 0f) {
                val cx = bounds.right - radius
                val cy = bounds.top + radius
                applyColor(indicatorPaint, it, RectF(cx - radius, cy - radius, cx + radius, cy + radius))
                canvas.drawCircle(cx, cy, radius, indicatorPaint)
            }
        }
    }

    private fun modulateAlpha(alpha: Int): Int = alpha * (drawableAlpha + (drawableAlpha ushr 7)) ushr 8

    private fun buildPath(bounds: RectF) {
        val topLeft = shapeAppearanceModel.topLeftCornerSize.getCornerSize(bounds)
        val topRight = shapeAppearanceModel.topRightCornerSize.getCornerSize(bounds)
        val bottomRight = shapeAppearanceModel.bottomRightCornerSize.getCornerSize(bounds)
        val bottomLeft = shapeAppearanceModel.bottomLeftCornerSize.getCornerSize(bounds)
        path.reset()
        path.addRoundRect(
            bounds,
            floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft),
            Path.Direction.CW
        )
    }

    override fun getOutline(outline: Outline) {
        rect.set(bounds)
        rect.inset(margin, margin)
        // Outline takes integer bounds and a single radius: the margin-inset rect is truncated,
        // and the top-left corner size serves all four corners.
        outline.setRoundRect(
            rect.left.toInt(), rect.top.toInt(), rect.right.toInt(), rect.bottom.toInt(),
            shapeAppearanceModel.topLeftCornerSize.getCornerSize(rect)
        )
        outline.alpha = drawableAlpha / 255f
    }

    override fun isStateful(): Boolean = fill != null || stroke != null || indicator != null

    override fun onStateChange(state: IntArray): Boolean {
        // Colours are resolved at draw time, so a state change only needs a redraw.
        invalidateSelf()
        return true
    }

    override fun setAlpha(alpha: Int) {
        drawableAlpha = alpha
        invalidateSelf()
    }

    override fun getAlpha(): Int = drawableAlpha

    override fun setColorFilter(colorFilter: ColorFilter?) {
        this.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * Gaps, corners and gradients can leave pixels uncovered or partly covered, so the drawable is
     * never reported opaque.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
