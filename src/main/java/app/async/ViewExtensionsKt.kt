/*
 * Provides view helpers for reading system bar insets, hiding the keyboard, applying themed ripple
 * backgrounds, and animating a view in or out. collapse and expand drive layoutParams.height with
 * a ValueAnimator, call requestLayout on each frame and restore WRAP_CONTENT when the animation
 * ends. slide uses a TranslateAnimation whose travel distance comes either from the view's window
 * position or from the window size.
 */
package app.async

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Insets
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.view.WindowMetrics
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal fun View.getActivity(): Activity? = this.context?.findActivity()
internal fun View.getNavigationBarHeight(): Int {
    // Root insets are null until the view is attached to a window, and in that case the height
    // falls back to 0.
    val windowInsets = ViewCompat.getRootWindowInsets(this)

    val insets = windowInsets?.getInsets(WindowInsetsCompat.Type.navigationBars())

    return insets?.bottom ?: 0
}

/**
 * Falls back to 0 under the same condition: no root insets yet.
 */
internal fun View.getStatusBarHeight(): Int {
    val windowInsets = ViewCompat.getRootWindowInsets(this)

    val insets = windowInsets?.getInsets(WindowInsetsCompat.Type.statusBars())

    return insets?.top ?: 0
}
internal fun View.hideKeyboard() {
    // When no InputMethodManager is returned, the cast yields null and only the focus is cleared.
    clearFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Shrinks a VISIBLE view from its current height to 0, then marks it GONE. Visibility only changes
 * at the end, so a second call during the animation starts another animator.
 */
internal fun View.collapse(duration: Long = 300L) {
    if (this.visibility != View.VISIBLE) {
        return
    }

    // Example: a height of 240 animates 240 to 0 over the default 300 ms.
    val animator = ValueAnimator.ofInt(height, 0)
    animator.duration = duration
    animator.addUpdateListener {
        this.updateCollapseHeight(it)
    }
    animator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
            this@collapse.visibility = View.GONE

            // Resetting to WRAP_CONTENT lets a later expand measure the full content instead of
            // the 0 height left by the animation.
            this@collapse.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    })

    animator.start()
}

/**
 * Changing layoutParams in place does not relayout the view, so requestLayout is needed for each
 * frame to show.
 */
private fun View.updateCollapseHeight(animator: ValueAnimator) {
    val layoutParams = layoutParams

    layoutParams.height = animator.animatedValue as Int

    requestLayout()
}

/**
 * True only when the view is a direct child of a CoordinatorLayout whose layout params carry a
 * BottomSheetBehavior.
 */
internal fun View.isInBottomSheet(): Boolean {
    val layoutParams = layoutParams

    return if (layoutParams is CoordinatorLayout.LayoutParams) {
        layoutParams.behavior is BottomSheetBehavior<*>
    } else {
        false
    }
}

internal fun View.setSelectableBackgroundBorderless() {
    val typedValue = TypedValue()

    // With resolveRefs true, typedValue.resourceId holds the drawable that the theme attribute
    // points to.
    context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, typedValue, true)

    setBackgroundResource(typedValue.resourceId)
}

internal fun View.setSelectableBackground() {
    val typedValue = TypedValue()

    // Same lookup as above, but for the bounded ripple attribute.
    context.theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)

    setBackgroundResource(typedValue.resourceId)
}

/**
 * Grows a view that is not VISIBLE from 0 to its measured height. The parent must be a View, or
 * the cast throws.
 */
internal fun View.expand(duration: Long = 300L) {
    if (this.visibility == View.VISIBLE) {
        return
    }

    // Exact parent width with an UNSPECIFIED height (spec 0) yields the full content height that
    // the animation grows to.
    measure(
        View.MeasureSpec.makeMeasureSpec((parent as View).width, View.MeasureSpec.EXACTLY),
        0,
    )
    val animator = ValueAnimator.ofInt(0, measuredHeight)
    // The height is forced to 0 before the view becomes VISIBLE, so it does not flash at full size
    // before the first frame.
    layoutParams.height = 0
    this.visibility = View.VISIBLE

    animator.duration = duration
    animator.addUpdateListener(this::updateExpandHeight)
    animator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
            // WRAP_CONTENT lets the view follow later content changes instead of keeping the last
            // animated pixel height.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    })

    animator.start()
}

private fun View.updateExpandHeight(animator: ValueAnimator) {
    val layoutParams = layoutParams
    layoutParams.height = animator.animatedValue as Int
    requestLayout()
}

/**
 * Slides the view along one axis: SHOW moves it from an offset back to its place, and HIDE moves
 * it from its place out to an offset, then leaves it INVISIBLE.
 */
internal fun View.slide(direction: SlideDirection, type: SlideType, duration: Int = 500) {
    // By default the offset is the view's window coordinate plus its size, enough to push it past
    // the left or top edge; at x 100 with width 200, hiding LEFT moves it by -300.
    val location = IntArray(2)
    this.getLocationInWindow(location)
    val widthX: Float
    val heightX: Float
    val toYDelta: Float
    val fromYDelta: Float
    val fromXDelta: Float
    val toXDelta: Float
    // For these directions the travel distance is the usable window size instead of the view's position
    if ((type == SlideType.HIDE && (direction == SlideDirection.RIGHT || direction == SlideDirection.DOWN)) ||
        (type == SlideType.SHOW && (direction == SlideDirection.LEFT || direction == SlideDirection.UP))
    ) {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics: WindowMetrics = wm.currentWindowMetrics
            val insets: Insets = windowMetrics.windowInsets.getInsetsIgnoringVisibility(
                WindowInsets.Type.systemBars(),
            )

            // The usable width and height are the window bounds minus the system bar insets,
            // counted even while the bars are hidden.
            widthX = (windowMetrics.bounds.width() - insets.left - insets.right).toFloat()

            heightX = (windowMetrics.bounds.height() - insets.bottom - insets.top).toFloat()
        } else {
            // Below API 30 the default display's pixel size is used, with no inset subtraction.
            val displayMetrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(displayMetrics)
            widthX = displayMetrics.widthPixels.toFloat()
            heightX = displayMetrics.heightPixels.toFloat()
        }

        // Example: hiding RIGHT in a 1080-wide window with a 200-wide view translates it by 1280.
        location[0] = widthX.toInt()
        location[1] = heightX.toInt()
    }
    when (direction) {
        SlideDirection.RIGHT -> {
            if (type == SlideType.SHOW) {
                fromXDelta = ((location[0] + this.width) * -1).toFloat()
                toXDelta = 0f
            } else {
                fromXDelta = 0f
                toXDelta = ((location[0] + this.width) * 1).toFloat()
            }
            toYDelta = 0f
            fromYDelta = 0f
        }
        SlideDirection.LEFT -> {
            if (type == SlideType.SHOW) {
                fromXDelta = ((location[0] + this.width) * 1).toFloat()
                toXDelta = 0f
            } else {
                fromXDelta = 0f
                toXDelta = ((location[0] + this.width) * -1).toFloat()
            }
            toYDelta = 0f
            fromYDelta = 0f
        }
        SlideDirection.UP -> {
            if (type == SlideType.SHOW) {
                // The view starts below by window height plus its own height, so it rises into
                // place.
                fromYDelta = (location[1] + this.height).toFloat()
                toYDelta = 0f
            } else {
                fromYDelta = 0f
                toYDelta = ((location[1] + this.height) * -1).toFloat()
            }
            fromXDelta = 0f
            toXDelta = 0f
        }
        SlideDirection.DOWN -> {
            if (type == SlideType.SHOW) {
                // The view starts above by its y plus height, so its bottom edge begins at the
                // window top.
                fromYDelta = ((location[1] + this.height) * -1).toFloat()
                toYDelta = 0f
            } else {
                fromYDelta = 0f
                toYDelta = ((location[1] + this.height) * 1).toFloat()
            }
            fromXDelta = 0f
            toXDelta = 0f
        }
    }
    val animate = TranslateAnimation(
        fromXDelta,
        toXDelta,
        fromYDelta,
        toYDelta,
    )
    // A TranslateAnimation does not move the view's layout position, and without fillAfter it
    // snaps back at the end, which is why HIDE sets INVISIBLE.
    animate.duration = duration.toLong()
    animate.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
            // The view is made visible at the start, so a SHOW on an invisible view can be seen
            // while it moves.
            this@slide.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animation?) {
            if (type == SlideType.HIDE) this@slide.visibility = View.INVISIBLE
        }

        override fun onAnimationRepeat(animation: Animation?) {}
    })
    startAnimation(animate)
}
