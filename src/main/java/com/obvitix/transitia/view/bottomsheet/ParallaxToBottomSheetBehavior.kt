/*
 * Moves a CoordinatorLayout child vertically as a bottom sheet moves, scaling the sheet's offset
 * from the parent bottom by parallaxFactor. It depends on views that pass isInBottomSheet and
 * carry a BottomSheetBehavior. The translation is applied only while the sheet's top is at or
 * below an anchor line taken from the peek height. Each new translation is passed to every
 * registered callback. from() returns the instance attached to a view, so callers can register
 * with addCallback.
 */
package com.obvitix.transitia.view.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obvitix.transitia.AttributeIds
import app.async.isInBottomSheet

class ParallaxToBottomSheetBehavior<V : View> : CoordinatorLayout.Behavior<V> {

    /**
     * Multiplier on the sheet's offset: 1 moves the child with the sheet, and 0.5 moves it half as
     * far; it is 1 when XML does not set it.
     */
    private var parallaxFactor = 1f

    /**
     * Keeps callbacks in insertion order for notification and ignores a second add of the same
     * callback.
     */
    private val callbacks = LinkedHashSet<ParallaxCallback>()

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val array = context.obtainStyledAttributes(attrs, AttributeIds.ParallaxBehavior)
        parallaxFactor = array.getFloat(AttributeIds.ParallaxBehavior_parallaxFactor, 1f)
        array.recycle()
    }

    /**
     * The translation arrives already truncated to an Int by the caller.
     */
    private fun notifyCallbacks(child: View, translationY: Int) {
        for (callback in callbacks) {
            callback.onParallax(child, translationY)
        }
    }

    fun addCallback(callback: ParallaxCallback) {
        callbacks.add(callback)
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: V, dependency: View): Boolean {
        return dependency.isInBottomSheet()
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: V, dependency: View): Boolean {
        if (dependency.isInBottomSheet()) {
            val params = dependency.layoutParams
            if (params is CoordinatorLayout.LayoutParams) {
                val behavior = params.behavior
                if (behavior is BottomSheetBehavior<*>) {
                    // A negative peek height (auto) means there is no usable anchor, so 9/16 of the
                    // parent height is used instead, e.g. a parent 1600 high gives 900.
                    var anchorPosition = behavior.peekHeight
                    if (anchorPosition < 0) {
                        anchorPosition = ((1.0 * parent.height / 16.0 * 9.0).toInt())
                    }
                    // translation y when view is at 16:9 show point
                    if (dependency.top >= anchorPosition) {
                        // Example: with parent height 1600, sheet top 1200 and factor 0.5, the
                        // result is (1200 - 1600) * 0.5 = -200, so the child is shifted up 200; a
                        // sheet top equal to the parent height gives 0.
                        child.translationY = (dependency.top - parent.height) * parallaxFactor
                        notifyCallbacks(child, child.translationY.toInt())
                        // Returning true tells CoordinatorLayout that the child's position
                        // changed.
                        return true
                    }
                }
            }
        }
        // While the sheet is above the anchor line, the child keeps its last translation and the
        // base result is returned.
        return super.onDependentViewChanged(parent, child, dependency)
    }

    /**
     * Receives the child and its new translation, truncated to whole pixels, each time the
     * behavior moves the child.
     */
    interface ParallaxCallback {
        fun onParallax(view: View, translationY: Int)
    }

    companion object {
        @JvmStatic
        fun from(view: View): ParallaxToBottomSheetBehavior<*> {

            // Throws IllegalArgumentException if the view is not laid out in a CoordinatorLayout
            // or if its behavior is of another type.
            val params = view.layoutParams as? CoordinatorLayout.LayoutParams
                ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")

            val behavior = params.behavior as? ParallaxToBottomSheetBehavior<*>
                ?: throw IllegalArgumentException("The view is not associated with ParallaxToBottomSheetBehavior")

            return behavior
        }

    }
}
