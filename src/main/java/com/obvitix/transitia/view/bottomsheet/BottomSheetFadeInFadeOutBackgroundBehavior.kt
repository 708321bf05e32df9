/*
 * Fades a child of a CoordinatorLayout in or out as a dependency view moves. The dependency must
 * pass isInBottomSheet and carry a BottomSheetBehavior in its layout params. On each change the
 * behavior finds an anchor view and takes one of its on-screen edges as a threshold, chosen by the
 * configured anchor position. It then compares the dependency's visible top to that threshold.
 * Fading in makes the child clickable and fading out makes it non-clickable. Without XML
 * attributes there is no anchor id, so the child always fades out.
 */
package com.obvitix.transitia.view.bottomsheet

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.annotation.IdRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obvitix.transitia.AttributeIds
import animations.animateToEmpty
import animations.animateToFull
import app.async.isInBottomSheet
import java.lang.ref.WeakReference

class BottomSheetFadeInFadeOutBackgroundBehavior<V : View> : CoordinatorLayout.Behavior<V> {

    /**
     * Holds the anchor weakly once it has been found by id, so the view is not kept alive here; an
     * empty or cleared reference makes the next change look the view up again.
     */
    private var anchorViewRef: WeakReference<View?> = WeakReference(null)
    /**
     * The same rect is filled first for the anchor and then for the dependency, so the threshold
     * must be read out before the dependency overwrites it.
     */
    private val visibleRect = Rect() // only used during onDependentViewChanged

    @IdRes
    private var anchorViewId: Int = View.NO_ID
    private var anchor: AnchorPosition = AnchorPosition.BOTTOM

    /**
     * Maps the integer attribute to an anchor edge; any value not listed, such as 7, falls back to
     * BOTTOM.
     */
    private enum class AnchorPosition(val value: Int) {
        TOP(1),
        BOTTOM(2),
        MIDDLE(3);

        companion object {
            private val valueMap: Map<Int, AnchorPosition> = values().associateBy { it.value }

            fun fromValue(value: Int): AnchorPosition {
                return valueMap[value] ?: BOTTOM
            }
        }
    }

    /**
     * Use when the behavior is set programmatically.
     */
    constructor() : super() {
        anchorViewId = View.NO_ID
        anchor = AnchorPosition.BOTTOM
    }

    /**
     * Use when the behavior is set through XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The anchor id defaults to View.NO_ID and the position defaults to BOTTOM when the XML
        // leaves them out.
        val array = context.obtainStyledAttributes(attrs, AttributeIds.FadeBackgroundBehavior)
        anchorViewId = array.getResourceId(AttributeIds.FadeBackgroundBehavior_anchorViewId, View.NO_ID)
        anchor = AnchorPosition.fromValue(array.getInt(AttributeIds.FadeBackgroundBehavior_anchorPosition, AnchorPosition.BOTTOM.value))

        array.recycle()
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
                    // Uses the cached anchor first, and otherwise searches the parent by id; if no
                    // id is set or no view matches, anchorView stays null and the child fades out.
                    val anchorView = anchorViewRef.get()
                        ?: anchorViewId
                            .takeIf { it != View.NO_ID }
                            ?.let {
                                parent.findViewById<View>(it)
                                    ?.also { anchorViewRef = WeakReference(it) }
                            }
                    if (anchorView?.isVisible == true) {
                        // determine what fraction of anchorView we need to be visible before stopping background fade
                        val anchorViewThreshold: Int = anchorView.run {
                            getGlobalVisibleRect(visibleRect)
                            when (anchor) {
                                AnchorPosition.TOP -> visibleRect.top
                                AnchorPosition.BOTTOM -> visibleRect.bottom
                                // MIDDLE uses the centre of the anchor's visible part, e.g. top
                                // 400 and height 300 give 550.
                                AnchorPosition.MIDDLE -> visibleRect.top + visibleRect.height() / 2
                            }
                        }

                        // check if we are beyond that fraction of anchorView...
                        dependency.getGlobalVisibleRect(visibleRect)
                        // Screen y grows downward, so a top at or above the threshold means the
                        // sheet has risen past the anchor; e.g. with threshold 550, a top of 500
                        // fades in and a top of 600 fades out.
                        if (visibleRect.top <= anchorViewThreshold) {
                            animatedFadeIn(child)
                        } else {
                            animatedFadeOut(child)
                        }
                    } else {
                        // A missing or invisible anchor always hides the background.
                        animatedFadeOut(child)
                    }
                }
            }
        }
        // Returns the base result, because only the child's animation and clickability change here
        // and the child is not moved.
        return super.onDependentViewChanged(parent, child, dependency)
    }

    private fun animatedFadeIn(view: View) {
        view.animateToFull(250L)
        // Clickability follows the fade state, so the child is clickable only while it is faded
        // in.
        view.isClickable = true
    }

    private fun animatedFadeOut(view: View) {
        view.animateToEmpty(100L)
        view.isClickable = false
    }
}
