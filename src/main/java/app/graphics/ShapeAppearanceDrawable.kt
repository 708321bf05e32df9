/*
 * Draws a Material shape model as a Drawable with a state-dependent fill, an inset stroke and an
 * optional blurred shadow; each colour is a plain colour or a gradient sized to the shape path.
 * Settings live in ShapeState, the ConstantState, so drawables built from it share one state until
 * mutate copies it. Setters, bounds changes and invalidateSelf set pathDirty; draw then rebuilds
 * the stroke path and the shape path before painting shadow, fill and stroke in that order. State
 * changes go through onStateChange to updateColors, which resolves each StateColorList for the
 * current state and scales its alpha by paintAlpha.
 */
package app.graphics

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.graphics.drawable.Drawable
import app.theme.data.Background
import app.theme.data.StateColorList
import app.ui.extensions.createShader
import com.google.android.material.shape.CornerSize
import com.google.android.material.shape.AdjustedCornerSize as OffsetCornerSize
import com.google.android.material.shape.ShapeAppearancePathProvider as PathProvider
import com.google.android.material.shape.RelativeCornerSize
import com.google.android.material.shape.ShapeAppearanceModel as ShapeBuilder
import com.google.android.material.shape.Shapeable

class ShapeAppearanceDrawable private constructor(
    shapeState: ShapeState
) : Drawable(), Shapeable {

    /**
     * Holds the settings shared by every drawable that newDrawable builds from it; paths, paints
     * and the adjusted stroke model stay per drawable.
     */
    private class ShapeState : ConstantState {

        private var colorFilter: ColorFilter? = null

        /**
         * When null, updateColors paints the fill transparent.
         */
        var fillColor: StateColorList? = null

        /**
         * Passed to the path provider with the model and multiplies the round-rect radius in
         * drawShape, so 0.5 draws a 12 px corner at 6 px.
         */
        var interpolation = 1f

        var padding: Rect? = null
            private set
        var strokeColor: StateColorList? = null

        /**
         * With this default, hasFill passes and hasStroke passes whenever the stroke width is
         * above zero.
         */
        var strokeStyle: Paint.Style = Paint.Style.FILL_AND_STROKE
            private set

        /**
         * Values other than 1 make buildPath scale the path after calculating it.
         */
        var scale = 1f
            private set

        /**
         * Returning 0 declares that no configuration change invalidates this state.
         */
        override fun getChangingConfigurations(): Int {
            return 0
        }

        var shadowColor: StateColorList? = null

        var shadowDx = 0f

        var shadowDy = 0f

        var shadowRadius = 0f

        var shapeAppearanceModel: ShapeBuilder

        var strokeWidth = 0.0f

        /**
         * The public constructor defaults this to -1, which is returned as the intrinsic size and
         * which Drawable treats as having none.
         */
        var width: Int
            private set

        var height: Int
            private set

        private var alpha = 255

        /**
         * Drawable alpha in 0..255; withAlpha multiplies each resolved colour's alpha by it.
         */
        var paintAlpha: Int
            get() = alpha
            set(value) {
                alpha = value
            }

        constructor(shapeAppearanceModel: ShapeBuilder, width: Int, height: Int) {
            this.shapeAppearanceModel = shapeAppearanceModel
            this.width = width
            this.height = height
        }

        /**
         * padding is copied into a new Rect. The colour lists and the shape model are shared
         * references.
         */
        constructor(orig: ShapeState) {
            width = -1
            height = -1
            this.colorFilter = orig.colorFilter
            this.fillColor = orig.fillColor
            this.strokeWidth = orig.strokeWidth
            this.strokeColor = orig.strokeColor
            this.interpolation = orig.interpolation
            this.alpha = orig.alpha
            orig.padding?.let { padding = Rect(it) }
            this.shadowColor = orig.shadowColor
            this.shadowRadius = orig.shadowRadius
            this.shadowDx = orig.shadowDx
            this.shadowDy = orig.shadowDy
            this.shapeAppearanceModel = orig.shapeAppearanceModel
            this.width = orig.width
            this.height = orig.height
        }

        /**
         * The new drawable shares this very state object, so a setter on one affects all of them
         * until one calls mutate.
         */
        override fun newDrawable(): Drawable {
            return ShapeAppearanceDrawable(this)
        }

        fun setColorFilter(colorFilter: ColorFilter?) {
            this.colorFilter = colorFilter
        }
    }

    /**
     * Replaced, not edited, by mutate.
     */
    private var shapeState: ShapeState = shapeState

    // Caching variables
    private var pathDirty = true

    /**
     * These objects are reused on every draw to avoid allocation; getShapeBounds and
     * getStrokeBounds return bounds and strokeBounds themselves, so a later call overwrites an
     * earlier result.
     */
    private val scaleMatrix = Matrix()
    private val shapePath = Path()
    private val strokePath = Path()
    private val bounds = RectF()
    private val strokeBounds = RectF()
    /**
     * Bounds of the last built shapePath; gradient shaders and the shadow bitmap size are taken
     * from it.
     */
    private val pathBounds = RectF()

    private val boundsRegion = Region()
    private val pathRegion = Region()

    /**
     * Its width is copied from the state at the start of each draw, so hasStroke and
     * getStrokeHalfWidth see 0 before the first draw.
     */
    private val strokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val fillPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val shadowPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val pathProvider = PathProvider()

    /**
     * Stroke model with corner sizes adjusted by updateStrokePath; it is null until the first draw
     * builds it, and drawStroke skips while it is null.
     */
    private var shapeAppearanceModel: ShapeBuilder? = null

    /**
     * The defaults give an empty model and -1 for both intrinsic sizes.
     */
    constructor(
        shapeAppearanceModel: ShapeBuilder = ShapeBuilder(),
        width: Int = -1,
        heightPx: Int = -1
    ) : this(ShapeState(shapeAppearanceModel, width, heightPx))

    /**
     * Resolves the fill, stroke and shadow lists for stateSet, passing each paint's current colour
     * as the fallback, and returns whether anything visible changed. A gradient sets a shader
     * sized to pathBounds plus its first stop as paint colour, or white with no stops; a plain
     * colour clears the shader. A null list turns its paint transparent and always reports a
     * change.
     */
    private fun updateColors(stateSet: IntArray): Boolean {
        var invalidateSelf = false
        if (shapeState.fillColor != null) {
            val currentFillColor = fillPaint.color
            val fillColorColor = shapeState.fillColor?.resolveColor(stateSet, currentFillColor)
            if (fillColorColor is Background.GradientColor) {
                val currentShader = fillPaint.shader
                // Gradients are sized to pathBounds, which only buildPath refreshes. The fill
                // rebuilds it first. Stroke and shadow rebuild it the same way.
                if (pathDirty) buildPath(getShapeBounds(), shapePath)
                val shader = fillColorColor.createShader(pathBounds)
                if (currentShader != shader) {
                    fillPaint.shader = shader
                    // The paint colour follows the first gradient stop so that its scaled alpha
                    // also applies under the shader.
                    fillPaint.color = withAlpha(fillColorColor.colors.firstOrNull()?.colorInt ?: Color.WHITE)
                    invalidateSelf = true
                }
            } else if (fillColorColor is Background.PlainColor) {
                fillPaint.shader = null
                // Compared after alpha scaling, so a change in paintAlpha alone also counts as a
                // change.
                if (currentFillColor != withAlpha(fillColorColor.colorInt)) {
                    fillPaint.color = withAlpha(fillColorColor.colorInt)
                    invalidateSelf = true
                }
            }
        } else {
            fillPaint.shader = null
            fillPaint.color = Color.TRANSPARENT
            invalidateSelf = true
        }

        if (shapeState.strokeColor != null) {
            val currentStrokeColor = strokePaint.color
            val strokeColorColor = shapeState.strokeColor?.resolveColor(stateSet, currentStrokeColor)
            if (strokeColorColor is Background.GradientColor) {
                val currentShader = strokePaint.shader
                if (pathDirty) buildPath(getShapeBounds(), shapePath)
                val shader = strokeColorColor.createShader(pathBounds)
                if (currentShader != shader) {
                    strokePaint.shader = shader
                    strokePaint.color = withAlpha(strokeColorColor.colors.firstOrNull()?.colorInt ?: Color.WHITE)
                    invalidateSelf = true
                }
            } else if (strokeColorColor is Background.PlainColor) {
                strokePaint.shader = null
                if (currentStrokeColor != withAlpha(strokeColorColor.colorInt)) {
                    strokePaint.color = withAlpha(strokeColorColor.colorInt)
                    invalidateSelf = true
                }
            }
        } else {
            strokePaint.shader = null
            strokePaint.color = Color.TRANSPARENT
            invalidateSelf = true
        }

        if (shapeState.shadowColor != null) {
            val currentShadowColor = shadowPaint.color
            val shadowColorColor = shapeState.shadowColor?.resolveColor(stateSet, currentShadowColor)
            // A shadow that resolves to null leaves shadowPaint as it was.
            when (shadowColorColor) {
                is Background.PlainColor -> {
                    shadowPaint.shader = null
                    if (currentShadowColor != withAlpha(shadowColorColor.colorInt)) {
                        shadowPaint.color = withAlpha(shadowColorColor.colorInt)
                        invalidateSelf = true
                    }
                }
                is Background.GradientColor -> {
                    val currentShader = shadowPaint.shader
                    if (pathDirty) buildPath(getShapeBounds(), shapePath)
                    val shader = shadowColorColor.createShader(pathBounds)
                    if (currentShader != shader) {
                        shadowPaint.shader = shader
                        shadowPaint.color = withAlpha(shadowColorColor.colors.firstOrNull()?.colorInt ?: Color.WHITE)
                        invalidateSelf = true
                    }
                }
                null -> Unit
            }
        } else {
            shadowPaint.shader = null
            shadowPaint.color = Color.TRANSPARENT
            invalidateSelf = true
        }

        return invalidateSelf
    }

    /**
     * Integer scaling of the alpha channel by paintAlpha/255: alpha 200 with paintAlpha 128 gives
     * 200*128/255 = 100, while RGB stays the same.
     */
    private fun withAlpha(color: Int): Int {
        return Color.argb(Color.alpha(color) * shapeState.paintAlpha / 255, Color.red(color), Color.green(color), Color.blue(color))
    }

    /**
     * Fills path from the model and interpolation, scales it about half the bounds' width and
     * height when scale is not 1, then stores its exact bounds in pathBounds. It does not clear
     * pathDirty, so only draw marks the paths fresh.
     */
    private fun buildPath(shapeBounds: RectF, path: Path) {
        calculatePath(shapeBounds, path)
        if (shapeState.scale != 1.0f) {
            scaleMatrix.reset()
            scaleMatrix.setScale(shapeState.scale, shapeState.scale, shapeBounds.width() / 2f, shapeBounds.height() / 2f)
            path.transform(scaleMatrix)
        }
        path.computeBounds(pathBounds, true)
    }

    private fun calculatePath(shapeBounds: RectF, path: Path) {
        pathProvider.calculatePath(shapeState.shapeAppearanceModel, shapeState.interpolation, shapeBounds, path)
    }

    /**
     * The stroke is centred on its path, so tracing it half a width inside the bounds keeps the
     * whole stroke within them: width 4 on bounds 0,0,100,50 gives a path on 2,2,98,48, and a 10
     * px corner becomes 8 px. Must run after draw copies the width into strokePaint.
     */
    private fun updateStrokePath() {
        val offset = -getStrokeHalfWidth()
        // Relative corners keep their size; other corners are shrunk by half the stroke width
        val strokeShapeAppearanceModel = getShapeAppearanceModel().withTransformedCornerSizes { cornerSize: CornerSize ->
            if (cornerSize is RelativeCornerSize) cornerSize else OffsetCornerSize(offset, cornerSize)
        }
        // Kept for drawStroke, which needs the adjusted model to test for a round rect.
        shapeAppearanceModel = strokeShapeAppearanceModel
        pathProvider.calculatePath(strokeShapeAppearanceModel, shapeState.interpolation, getStrokeBounds(), strokePath)
    }

    /**
     * Draws the shape with a blurred shadow layer. Then DST_OUT erases the shape's pixels with the
     * same, unshifted path.
     */
    private fun drawShadowLayer(canvas: Canvas) {
        val shadowDx = getShadowDx()
        val shadowDy = getShadowDy()
        val shadowRadius = getShadowRadius()
        // This is shadowPaint itself, so the shadow layer stays set on it after the call.
        val tempPaint = shadowPaint
        tempPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, tempPaint.color)
        canvas.drawPath(shapePath, tempPaint)

        // clearPaint is opaque, so DST_OUT removes the shape area completely and leaves only the
        // blur around it.
        canvas.drawPath(shapePath, clearPaint)
    }

    private fun drawFill(canvas: Canvas) {
        drawShape(canvas, fillPaint, shapePath, shapeState.shapeAppearanceModel, getShapeBounds())
    }

    /**
     * Skipped unless shadowRadius is above zero. The layer is drawn into an offscreen ARGB bitmap
     * so the DST_OUT pass erases only that bitmap, not what is already on canvas. For 100x50
     * bounds, radius 8 and a path matching the bounds, the bitmap is 116x66 and is placed at
     * left-8, top-8, all shifted by the shadow offset.
     */
    private fun drawShadowBitmap(canvas: Canvas) {
        if (shapeState.shadowRadius > 0) {
            canvas.save()
            canvas.translate(getShadowDx(), getShadowDy())
            // Zero when the path spans the bounds exactly; it grows when scale enlarges the path.
            val shadowHorizontalPadding = pathBounds.width() - getBounds().width()
            val shadowVerticalPadding = pathBounds.height() - getBounds().height()
            val bitmapWidth = (pathBounds.width() + shapeState.shadowRadius * 2 + shadowHorizontalPadding).toInt()
            val bitmapHeight = (pathBounds.height() + shapeState.shadowRadius * 2 + shadowVerticalPadding).toInt()

            val shadowLayer = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
            val shadowCanvas = Canvas(shadowLayer)
            val `x` = getBounds().left - shapeState.shadowRadius - shadowHorizontalPadding
            val y = getBounds().top - shapeState.shadowRadius - shadowVerticalPadding
            // Lets drawShadowLayer draw in drawable coordinates while the pixels land inside the
            // bitmap.
            shadowCanvas.translate(-`x`, -y)
            drawShadowLayer(shadowCanvas)
            canvas.drawBitmap(shadowLayer, `x`, y, null)
            // A new bitmap is allocated and released on every draw.
            shadowLayer.recycle()

            canvas.restore()
        }
    }

    /**
     * When the model is a uniform round rect for these bounds, draws it directly with the top-left
     * corner size times interpolation; otherwise draws the prebuilt path.
     */
    private fun drawShape(canvas: Canvas, paint: Paint, path: Path, shapeAppearanceModel: ShapeBuilder, bounds: RectF) {
        if (shapeAppearanceModel.isRoundRect(bounds)) {
            val cornerSize = shapeAppearanceModel.topLeftCornerSize.getCornerSize(bounds) * shapeState.interpolation
            canvas.drawRoundRect(bounds, cornerSize, cornerSize, paint)
        } else {
            canvas.drawPath(path, paint)
        }
    }

    private fun drawStroke(canvas: Canvas) {
        val shape = shapeAppearanceModel
        if (shape != null) drawShape(canvas, strokePaint, strokePath, shape, getStrokeBounds())
    }

    /**
     * Copies the drawable's bounds into the shared bounds field; the returned object is
     * overwritten by the next call, including the one inside getStrokeBounds.
     */
    private fun getShapeBounds(): RectF {
        bounds.set(getBounds())
        return bounds
    }

    private fun getStrokeBounds(): RectF {
        strokeBounds.set(getShapeBounds())
        val strokeInsetLength = getStrokeHalfWidth()
        strokeBounds.inset(strokeInsetLength, strokeInsetLength)
        return strokeBounds
    }

    /**
     * Zero without a stroke, so the stroke bounds and corners are then not inset.
     */
    private fun getStrokeHalfWidth(): Float {
        return if (hasStroke()) strokePaint.strokeWidth / 2.0f else 0f
    }

    override fun getShapeAppearanceModel(): ShapeBuilder {
        return shapeState.shapeAppearanceModel
    }

    private fun hasFill(): Boolean {
        return shapeState.strokeStyle == Paint.Style.FILL_AND_STROKE || shapeState.strokeStyle == Paint.Style.FILL
    }

    private fun hasStroke(): Boolean {
        return (shapeState.strokeStyle == Paint.Style.FILL_AND_STROKE || shapeState.strokeStyle == Paint.Style.STROKE) && strokePaint.strokeWidth > 0f
    }

    /**
     * Redraws without marking paths dirty, for setters that change only the colour filter or the
     * shadow offset and radius, not geometry.
     */
    private fun invalidateSuper() {
        super.invalidateSelf()
    }

    /**
     * 设置边框宽度与颜色
     *
     * @param width 边框宽度
     * @param color 边框颜色
     */
    fun setStrokeStyle(width: Float, color: StateColorList?) {
        setStrokeWidth(width)
        setStrokeColor(color)
    }

    /**
     * onStateChange re-resolves all three lists for the current state and invalidates if something
     * changed.
     */
    fun setShadowColor(shadowColor: StateColorList?) {
        shapeState.shadowColor = shadowColor
        onStateChange(state)
    }

    fun getShadowDx(): Float {
        return shapeState.shadowDx
    }

    fun setShadowDx(shadowDx: Float) {
        shapeState.shadowDx = shadowDx
        invalidateSuper()
    }

    fun getShadowDy(): Float {
        return shapeState.shadowDy
    }

    fun setShadowDy(shadowDy: Float) {
        shapeState.shadowDy = shadowDy
        invalidateSuper()
    }

    fun getShadowRadius(): Float {
        return shapeState.shadowRadius
    }

    fun setShadowRadius(shadowRadius: Float) {
        shapeState.shadowRadius = shadowRadius
        invalidateSuper()
    }

    override fun setShapeAppearanceModel(shapeAppearanceModel: ShapeBuilder) {
        shapeState.shapeAppearanceModel = shapeAppearanceModel
        invalidateSelf()
    }

    var fillColor: StateColorList?
        get() = shapeState.fillColor
        set(fillColor) {
            shapeState.fillColor = fillColor
            onStateChange(state)
        }

    /**
     * The new width reaches strokePaint and the stroke path on the next draw, which invalidateSelf
     * schedules with pathDirty set.
     */
    fun setStrokeWidth(strokeWidth: Float) {
        shapeState.strokeWidth = strokeWidth
        invalidateSelf()
    }

    fun setStrokeColor(strokeColor: StateColorList?) {
        shapeState.strokeColor = strokeColor
        onStateChange(state)
    }

    /**
     * Equal values return early so no rebuild or redraw is scheduled.
     */
    fun setInterpolation(interpolation: Float) {
        if (shapeState.interpolation == interpolation) return
        shapeState.interpolation = interpolation
        pathDirty = true
        invalidateSelf()
    }

    override fun getConstantState(): ConstantState {
        return shapeState
    }

    /**
     * Order matters: the width is synced before updateStrokePath reads it, the paths are rebuilt
     * before any drawing uses them, and the shadow is painted first so fill and stroke sit on top.
     */
    override fun draw(canvas: Canvas) {
        strokePaint.strokeWidth = shapeState.strokeWidth
        if (pathDirty) {
            updateStrokePath()
            buildPath(getShapeBounds(), shapePath)
            pathDirty = false
        }
        drawShadowBitmap(canvas)
        if (hasFill()) drawFill(canvas)
        if (hasStroke()) drawStroke(canvas)
    }

    override fun getIntrinsicHeight(): Int {
        return shapeState.height
    }

    override fun getIntrinsicWidth(): Int {
        return shapeState.width
    }

    /**
     * Reported as translucent whatever the colours.
     */
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun getOutline(outline: Outline) {}

    /**
     * Uses the state padding when it is set and returns true; otherwise defers to Drawable.
     */
    override fun getPadding(padding: Rect): Boolean {
        val rect = shapeState.padding
        rect?.let {
            padding.set(it)
            return true
        }
        return super.getPadding(padding)
    }

    /**
     * 获取区域
     *
     * @return the region.
     */
    override fun getTransparentRegion(): Region? {
        // Rebuilds shapePath without clearing pathDirty, then returns the bounds minus the path
        // area, which is what the shape leaves uncovered, such as rounded corners. The returned
        // Region is a reused field.
        val bounds = getBounds()
        boundsRegion.set(bounds)
        buildPath(getShapeBounds(), shapePath)
        pathRegion.setPath(shapePath, boundsRegion)
        boundsRegion.op(pathRegion, Region.Op.DIFFERENCE)
        return boundsRegion
    }

    /**
     * Every full invalidation also makes the next draw rebuild the paths.
     */
    override fun invalidateSelf() {
        pathDirty = true
        super.invalidateSelf()
    }

    /**
     * Always stateful, so views forward state changes, which reach onStateChange.
     */
    override fun isStateful(): Boolean {
        return true
    }

    /**
     * Gives this drawable its own ShapeState so that later setters no longer reach drawables
     * sharing the old one; the colour lists and the model stay shared, as the copy constructor
     * notes.
     */
    override fun mutate(): Drawable {
        shapeState = ShapeState(shapeState)
        return this
    }

    /**
     * pathDirty is set first so that gradient colours in updateColors build a path for the new
     * bounds; the result of updateColors is not used here.
     */
    override fun onBoundsChange(bounds: Rect) {
        pathDirty = true
        super.onBoundsChange(bounds)
        updateColors(getState())
    }

    /**
     * Returns whether a colour changed; because null lists always report a change, it returns true
     * whenever any list is null.
     */
    override fun onStateChange(state: IntArray): Boolean {
        val invalidateSelf = updateColors(state)
        if (invalidateSelf) invalidateSelf()
        return invalidateSelf
    }

    /**
     * paintAlpha is stored before updateColors because withAlpha reads it when recomputing every
     * paint colour; shadowPaint gets the new alpha only through that recomputation.
     */
    override fun setAlpha(alpha: Int) {
        shapeState.paintAlpha = alpha
        strokePaint.alpha = alpha
        fillPaint.alpha = alpha
        updateColors(state)
        invalidateSelf()
    }

    /**
     * The filter goes straight onto all three paints and is kept in the state; geometry is
     * unchanged, so the paths are not rebuilt.
     */
    override fun setColorFilter(colorFilter: ColorFilter?) {
        shapeState.setColorFilter(colorFilter)
        fillPaint.colorFilter = colorFilter
        strokePaint.colorFilter = colorFilter
        shadowPaint.colorFilter = colorFilter
        invalidateSuper()
    }

    companion object {
        /**
         * Shared by all instances; DST_OUT keeps the destination only where this paint draws
         * nothing, so its opaque colour erases fully.
         */
        private val clearPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        }
    }
}
