/*
 * Draws a two-state toggle as a rounded track with a circular thumb and implements Checkable on
 * top of it. setChecked is the single point where state changes: it refreshes the drawable state,
 * moves the thumb, and notifies the listener. The thumb is animated when the view is attached and
 * laid out, and moved immediately otherwise. Track and thumb colours are picked from
 * ColorStateLists by drawable state, which onCreateDrawableState extends with state_checked.
 * onSizeChanged derives all geometry from the size minus padding, and onDraw paints the track and
 * then the thumb from those cached values and thumbPosition. Checked state survives recreation
 * through a Bundle that wraps the superclass state.
 */
package com.obvitix.transitia.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Property
import android.view.View
import android.widget.Checkable
import androidx.core.os.bundleOf
import com.obvitix.transitia.AttributeIds
import com.obvitix.transitia.StyleIds
import kotlin.math.min
import androidx.core.graphics.ColorUtils
import app.util.DimensionUtils

class SimpleSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr),
    Checkable{

    private var trackHeight: Float = 0.0f
    private var trackWidth: Float = 0.0f
    private var trackRadius: Float = 0.0f
    private var thumbRadius: Float = 0.0f
    private var paint: Paint
    private var rect: RectF

    private var trackColors: ColorStateList
    private var thumbColors: ColorStateList
    /**
     * 0 places the thumb at the start of the track and 1 at the far end; it starts at 1 to match
     * checked starting as true.
     */
    private var thumbPosition: Float = 1.0f
    private var trackLeft: Float = 0.0f
    private var trackTop: Float = 0.0f
    private var trackRight: Float = 0.0f
    private var trackBottom: Float = 0.0f

    private var defaultStyleRes: Int
    private var thumbCenterY: Float = 0.0f
    private var positionAnimator: Animator? = null
    private var checked: Boolean = true
    private var checkedChangeListener: OnCheckedChangeListener? = null
    private var toggleOnClick: Boolean = false


    init {
        paint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
        }
        rect = RectF()
        defaultStyleRes = StyleIds.simpleSwitchDefault
        // Values missing from both the XML and defStyleAttr are taken from the default style
        // resource.
        val a = context.obtainStyledAttributes(attrs, AttributeIds.simpleSwitch, defStyleAttr, defaultStyleRes)

        // Fallback colours follow the colorStates row order, so the track is blue only while
        // enabled and checked, and gray otherwise.
        trackColors = a.getColorStateList(AttributeIds.simpleSwitchTrackColor)
            ?: ColorStateList(
                colorStates,
                intArrayOf(
                    Color.BLUE,
                    Color.GRAY, Color.GRAY, Color.GRAY
                )
            )
        thumbColors = a.getColorStateList(AttributeIds.simpleSwitchThumbColor)
            ?: ColorStateList(
                colorStates,
                intArrayOf(
                    Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE
                )
            )
        toggleOnClick = a.getBoolean(AttributeIds.simpleSwitchToggleOnClick, true)

        //must call
        a.recycle()

        isClickable = true
        isFocusable = true
    }

    private fun animateToChecked(newCheckedState: Boolean) {
        val target = if (newCheckedState) 1.0f else 0.0f
        // The animator writes through thumbProperty, so each frame calls setThumbPosition and
        // redraws.
        val animator = ObjectAnimator.ofFloat(this, thumbProperty, target)
        animator.duration = 250L
        // Auto-cancel stops any earlier animator on this view and property, so rapid toggles do
        // not fight over the thumb.
        animator.setAutoCancel(true)
        positionAnimator = animator
        animator.start()
    }

    private fun cancelAnimation() {
        positionAnimator?.cancel()
    }

    private fun drawRoundedRect(
        canvas: Canvas,
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        radius: Float,
        paint: Paint
    ) {
        canvas.drawRoundRect(left, top, right, bottom, radius, radius, paint)
    }

    private fun drawThumb(canvas: Canvas, paint: Paint) {
        paint.color = getCurrentThumbColor()
        // The thumb centre travels from thumbInset+thumbRadius to
        // trackWidth-(thumbInset+thumbRadius), offset by trackLeft. With a 32 by 16 track and an
        // inset of 2 (in dp), the radius is 6 and the centre moves from 8 to 24.
        canvas.drawCircle(
            (thumbInset + thumbRadius) + trackLeft + thumbPosition * (trackWidth - 2 * (thumbRadius + thumbInset)),
            thumbCenterY,
            thumbRadius,
            paint
        )
    }

    private fun drawTrack(canvas: Canvas, paint: Paint) {
        val trackColor = getCurrentTrackColor()
        // A disabled switch keeps its colour but at a quarter of its alpha, so 255 becomes 63.
        paint.color = if (!isEnabled) ColorUtils.setAlphaComponent(trackColor, (Color.alpha(trackColor) * 0.25f).toInt()) else trackColor
        drawRoundedRect(canvas, trackLeft, trackTop, trackRight, trackBottom, trackRadius, paint)
    }

    private fun getCurrentThumbColor(): Int {
        // Transparent is the fallback when no row in the list matches the current state.
        return thumbColors.getColorForState(drawableState, Color.TRANSPARENT)
    }

    private fun getCurrentTrackColor(): Int {
        return trackColors.getColorForState(drawableState, Color.TRANSPARENT)
    }

    private fun setThumbPosition(fraction: Float) {
        thumbPosition = fraction
        invalidate()
    }

    companion object {
        /**
         * onMeasure uses these as the content size when the parent leaves the size free or only
         * bounds it.
         */
        private val defaultWidth = DimensionUtils.dpToPx(32)
        private val defaultHeight = DimensionUtils.dpToPx(16)
        private val thumbInset = DimensionUtils.dpToPx(2)

        //State set merged into the drawable state while checked
        private val checkedStateSet: IntArray = intArrayOf(android.R.attr.state_checked)

        //ColorStateSet for ColorStateList of switch component
        private val colorStates: Array<IntArray> = arrayOf(
            intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_enabled, android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_enabled, -android.R.attr.state_checked)
        )

        private val thumbProperty = object : Property<SimpleSwitch, Float>(Float::class.java, "thumbPos") {
            override fun get(ss: SimpleSwitch) = ss.thumbPosition
            override fun set(ss: SimpleSwitch, fraction: Float) = ss.setThumbPosition(fraction)
        }
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        invalidate()
    }

    override fun isChecked() = checked

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved so state_checked can be merged without growing the array.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) {
            mergeDrawableStates(drawableState, checkedStateSet)
        }
        return drawableState
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawTrack(canvas, paint)
        drawThumb(canvas, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        var width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)

        val desiredWidth = defaultWidth + paddingStart + paddingEnd
        val desiredHeight = defaultHeight + paddingTop + paddingBottom

        // AT_MOST caps the default at the offered size, EXACTLY keeps the offered size, and
        // UNSPECIFIED takes the default plus padding. For example, AT_MOST 100 with a desired
        // width of 40 gives 40.
        when (widthMode) {
            MeasureSpec.AT_MOST ->
                width = min(desiredWidth, width)
            MeasureSpec.EXACTLY -> {}
            else ->
                width = desiredWidth
        }
        when (heightMode) {
            MeasureSpec.AT_MOST ->
                height = min(desiredHeight, height)
            MeasureSpec.EXACTLY -> {}
            else ->
                height = desiredHeight
        }
        setMeasuredDimension(width, height)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            // Setting isChecked here goes through setChecked, so the listener fires if the
            // restored value differs from the current one.
            isChecked = state.getBoolean(KEY_CHECKED)
            val superState =
                state.getParcelable<Parcelable>(KEY_SUPER_STATE)
            super.onRestoreInstanceState(superState)
        } else {
            // States not produced by onSaveInstanceState are handed straight to the superclass.
            super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        return bundleOf(
            KEY_CHECKED to isChecked,
            KEY_SUPER_STATE to super.onSaveInstanceState()
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        trackWidth = (w - paddingLeft - paddingRight).toFloat()
        trackHeight = (h - paddingTop - paddingBottom).toFloat()
        trackRadius = trackHeight * 0.5f
        // The thumb sits thumbInset inside the track edge, so its radius is the track's
        // half-height minus the inset.
        thumbRadius = trackRadius - thumbInset
        trackLeft = paddingLeft.toFloat()
        trackTop = paddingTop.toFloat()
        trackRight = trackLeft + trackWidth
        trackBottom = trackTop + trackHeight
        thumbCenterY = (trackTop + trackBottom) * 0.5f
        postInvalidate()
    }

    override fun performClick(): Boolean {
        // The superclass runs first so click listeners and accessibility events fire before the
        // toggle changes state.
        val result = super.performClick()
        if (toggleOnClick) {
            toggle()
        }
        return result
    }

    override fun setChecked(_checked: Boolean) {
        // Setting the current value again does nothing, so the listener sees only real changes.
        if (checked != _checked) {
            checked = _checked
            refreshDrawableState()
            // Before the view is attached and laid out there is nothing to animate. Any running
            // animation is cancelled so a late frame cannot overwrite the position, and the thumb
            // jumps to its end.
            if (windowToken != null && isLaidOut) {
                animateToChecked(checked)
            } else {
                cancelAnimation()
                setThumbPosition(if (checked) 1.0f else 0.0f)
            }
            // The listener runs after the state and thumb target have already been updated.
            checkedChangeListener?.onCheckedChanged(this, checked)
        }
    }

    fun setOnCheckedChangeListener(onCheckedChangeListener: OnCheckedChangeListener?) {
        checkedChangeListener = onCheckedChangeListener
    }

    fun setToggleOnClick(toggleOnClick: Boolean) {
        this.toggleOnClick = toggleOnClick
    }

    override fun toggle() {
        isChecked = !isChecked
    }

    interface OnCheckedChangeListener {
        fun onCheckedChanged(simpleSwitch: SimpleSwitch, checked: Boolean)
    }
}

private const val KEY_CHECKED = "isChecked"
private const val KEY_SUPER_STATE = "superState"
