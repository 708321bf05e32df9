/*
 * The setters store the shape, the colour lists and the sizes, then ask for a redraw. draw
 * rebuilds the path from the bounds each time and resolves every colour for the current state, so
 * a state change needs only a redraw. The fill and its shadow are painted first, then the stroke
 * on the same path. Both are scaled by the drawable's alpha and passed through its colour filter.
 */
package app.graphics

import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import app.theme.data.StateColorList
import com.google.android.material.shape.ShapeAppearanceModel

/**
 * ViaButton's background: the button shape filled with the state's fill colour, an inset stroke, and a
 * shadow under the fill drawn in the state's tint colour.
 */
class ButtonBackgroundDrawable(private var shapeAppearanceModel: ShapeAppearanceModel) : Drawable() {

    /**
     * Built once in each setter from the StateColorList. A null fill is drawn transparent, and a
     * null stroke or tint list leaves the stroke or shadow out.
     */
    private var fillColor: ColorStateList? = null
    private var strokeColor: ColorStateList? = null
    private var tintColor: ColorStateList? = null
    private var strokeWidth = 0f
    private var shadowRadius = 0f
    private var shadowOffsetX = 0f
    private var shadowOffsetY = 0f
    /**
     * Set by setAlpha, 0–255; modulateAlpha scales each colour's own alpha by it instead of
     * replacing it.
     */
    private var drawableAlpha = 255
    private var colorFilter: ColorFilter? = null

    /**
     * Paints, path and rect are reused by every draw rather than created each time.
     */
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val path = Path()
    private val rect = RectF()

    fun setShapeAppearanceModel(shapeAppearanceModel: ShapeAppearanceModel) {
        this.shapeAppearanceModel = shapeAppearanceModel
        invalidateSelf()
    }

    fun setFillColor(fillColor: StateColorList?) {
        this.fillColor = fillColor?.buildColorStateList()
        invalidateSelf()
    }

    fun setStroke(strokeWidth: Float, strokeColor: StateColorList?) {
        this.strokeWidth = strokeWidth
        this.strokeColor = strokeColor?.buildColorStateList()
        invalidateSelf()
    }

    fun setStrokeWidth(strokeWidth: Float) {
        this.strokeWidth = strokeWidth
        invalidateSelf()
    }

    fun setTintColor(tintColor: StateColorList?) {
        this.tintColor = tintColor?.buildColorStateList()
        invalidateSelf()
    }

    fun setShadowRadius(shadowRadius: Float) {
        this.shadowRadius = shadowRadius
        invalidateSelf()
    }

    fun setShadowOffsetX(shadowOffsetX: Float) {
        this.shadowOffsetX = shadowOffsetX
        invalidateSelf()
    }

    fun setShadowOffsetY(shadowOffsetY: Float) {
        this.shadowOffsetY = shadowOffsetY
        invalidateSelf()
    }

    /** The fill colour for the current state, transparent without a fill. */
    private fun currentFillColor(): Int = fillColor?.getColorForState(state, Color.TRANSPARENT) ?: Color.TRANSPARENT

    override fun draw(canvas: Canvas) {
        // The stroke is drawn inside the bounds: the shape is inset by half the stroke width.
        val inset = if (hasStroke()) strokeWidth / 2f else 0f
        rect.set(bounds)
        // Example: with a 2px stroke on 100×40 bounds, the path runs on 1..99 × 1..39, so the
        // stroke's outer edge lies on the bounds.
        rect.inset(inset, inset)
        buildPath(rect)

        fillPaint.color = currentFillColor()
        // Setting the colour also sets the paint's alpha from it, so the drawable alpha must be
        // applied after the colour, not before.
        fillPaint.alpha = modulateAlpha(fillPaint.alpha)
        fillPaint.colorFilter = colorFilter
        val shadowColor = tintColor?.getColorForState(state, Color.TRANSPARENT)
        if (shadowRadius > 0f && shadowColor != null) {
            fillPaint.setShadowLayer(shadowRadius, shadowOffsetX, shadowOffsetY, shadowColor)
        } else {
            // The paint is reused, so a shadow left by an earlier draw is cleared when no shadow
            // applies.
            fillPaint.clearShadowLayer()
        }
        canvas.drawPath(path, fillPaint)

        if (hasStroke()) {
            strokePaint.strokeWidth = strokeWidth
            strokePaint.color = strokeColor!!.getColorForState(state, Color.TRANSPARENT)
            strokePaint.alpha = modulateAlpha(strokePaint.alpha)
            strokePaint.colorFilter = colorFilter
            canvas.drawPath(path, strokePaint)
        }
    }

    private fun hasStroke(): Boolean = strokeWidth > 0f && strokeColor != null

    /**
     * Scales alpha by drawableAlpha/256 after mapping 255 to 256. At 255 the alpha is unchanged;
     * at 128, an opaque 255 becomes 255*129 ushr 8 = 128.
     */
    private fun modulateAlpha(alpha: Int): Int = alpha * (drawableAlpha + (drawableAlpha ushr 7)) ushr 8

    private fun buildPath(bounds: RectF) {
        // Corner sizes are resolved against the rect passed in, so a size relative to the rect
        // follows the inset rect, not the full bounds.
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
        // An outline has one corner radius, so the top-left size stands for all four corners; it
        // uses the full bounds, not the stroke-inset rect.
        outline.setRoundRect(bounds, shapeAppearanceModel.topLeftCornerSize.getCornerSize(rect))
        outline.alpha = drawableAlpha / 255f
    }

    override fun isStateful(): Boolean =
        fillColor?.isStateful == true || strokeColor?.isStateful == true || tintColor?.isStateful == true

    override fun onStateChange(state: IntArray): Boolean {
        // Colours are resolved at draw time, so a stateful list only needs a redraw.
        val stateful = isStateful
        if (stateful) invalidateSelf()
        // Returning false tells the framework nothing changed, since without a stateful list every
        // state looks the same.
        return stateful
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
     * Rounded corners, a transparent colour and the shadow can leave pixels uncovered, so the
     * drawable reports itself translucent.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
