/*
 * Clips everything its children draw to a rounded rectangle. The four corner radii come from
 * layout attributes or from the public properties, and the corners can be animated in or out. The
 * radii are read once in init, and each radius setter triggers a redraw. dispatchDraw rebuilds the
 * clip path on every frame from the current radii multiplied by animatedScale. animateCorners
 * drives animatedScale between 0 and 1 through one reused animator, so the corners flatten to
 * square or grow back without the stored radii changing.
 */
package com.obvitix.transitia.view

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.FrameLayout
import androidx.core.view.children
import com.obvitix.transitia.AttributeIds

open class RoundedLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Multiplier applied to every radius at draw time; it starts at 1, so corners are fully
     * rounded before any animateCorners call.
     */
    private var animatedScale: Float = 1.0f

    private val cornerAnimator: ValueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).apply {
        addUpdateListener {
            animatedScale = it.animatedValue as Float
            invalidate()
        }
    }

    var topLeftRadius: Float = 0f
        set(value) {
            field = value
            invalidate()
        }
    var topRightRadius: Float = 0f
        set(value) {
            field = value
            invalidate()
        }
    var bottomLeftRadius: Float = 0f
        set(value) {
            field = value
            invalidate()
        }
    var bottomRightRadius: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    private val clipRect: RectF
    private val clipPath: Path
    private val cornerRadii: FloatArray

    init {
        clipRect = RectF()
        clipPath = Path()
        val a = context.obtainStyledAttributes(attrs, AttributeIds.roundedLayout, defStyleAttr, 0)
        topLeftRadius = a.readRadius(AttributeIds.roundedLayoutTopLeftRadius)
        topRightRadius = a.readRadius(AttributeIds.roundedLayoutTopRightRadius)
        bottomLeftRadius = a.readRadius(AttributeIds.roundedLayoutBottomLeftRadius)
        bottomRightRadius = a.readRadius(AttributeIds.roundedLayoutBottomRightRadius)
        // Eight values stored as x/y pairs in the order Path.addRoundRect expects: top-left,
        // top-right, bottom-right, bottom-left.
        cornerRadii = floatArrayOf(
            topLeftRadius, topLeftRadius,
            topRightRadius, topRightRadius,
            bottomRightRadius, bottomRightRadius,
            bottomLeftRadius, bottomLeftRadius
        )
        a.recycle()
    }

    fun animateCorners(
        showCorner : Boolean,
        enableAnimation : Boolean
    ) {
        // Cancelling first lets a new request restart from its own start value instead of racing
        // the earlier run.
        if (cornerAnimator.isRunning) {
            cornerAnimator.cancel()
        }

        cornerAnimator.apply {
            duration = if (enableAnimation) ANIMATION_TIME else 0L
            val corner = if (showCorner) 1.0f else 0.0f
            // Showing runs the scale from 0 to 1 and hiding runs it from 1 to 0; with animation
            // disabled the duration is 0, so the scale jumps straight to the end value.
            val noCorner = 1.0f - corner
            setFloatValues(noCorner, corner)
            start()
        }
    }

    // A corner without its own value falls back to the shared radius attribute
    private fun TypedArray.readRadius(index: Int): Float {
        // With neither attribute present the radius is 0, leaving that corner square.
        return getDimension(index, getDimension(AttributeIds.roundedLayoutRadius, 0f))
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The saved count is restored after the children draw so the clip does not leak into
        // anything drawn after this view.
        val checkpoint = canvas.save()
        clipPath.reset()
        // The array is refilled from the properties on each frame because the loop below scales it
        // in place; reusing scaled values would compound, so a radius of 20 at scale 0.5 would
        // become 10, then 5.
        cornerRadii[1] = topLeftRadius
        cornerRadii[0] = topLeftRadius
        cornerRadii[3] = topRightRadius
        cornerRadii[2] = topRightRadius
        cornerRadii[5] = bottomRightRadius
        cornerRadii[4] = bottomRightRadius
        cornerRadii[7] = bottomLeftRadius
        cornerRadii[6] = bottomLeftRadius
        for (i in cornerRadii.indices) {
            cornerRadii[i] = animatedScale * cornerRadii[i]
        }
        clipPath.addRoundRect(
            clipRect.apply { set(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat()) },
            cornerRadii, Path.Direction.CW
        )
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(checkpoint)
    }

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        // Each child receives the same incoming insets, and the untouched insets are returned to
        // the parent.
        children.forEach { (it.dispatchApplyWindowInsets(insets)) }
        return insets
    }

    companion object {
        private const val ANIMATION_TIME = 500L
    }
}
