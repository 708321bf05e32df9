/*
 * Lays out a CoordinatorLayout child below a BannerCardView it depends on and stretches it over
 * the height left under the banner. Measuring and layout both look up the first BannerCardView
 * among the child's dependencies. A banner that is not VISIBLE counts as zero height, so the child
 * then starts at the top. Both steps subtract the banner's top content padding, so the child rises
 * into the banner by that much. Without a banner dependency, both steps fall back to the parent's
 * default handling.
 */
package com.obvitix.transitia.view.behavior

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.GravityCompat
import io.belbevia.viaui.view.banner.BannerCardView

class FillVerticalAnchoredBannerBehavior<V : View> : CoordinatorLayout.Behavior<V> {

    /**
     * These rects are reused on every layout pass; they hold the area the child is placed in and
     * the child's final bounds.
     */
    private val anchorBounds = Rect()

    private val outRect = Rect()

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun layoutDependsOn(parent: CoordinatorLayout, child: V, dependency: View): Boolean {
        return dependency is BannerCardView
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: V,
        dependency: View
    ): Boolean {
        // A true result reports that the child is affected whenever a banner changes.
        return dependency is BannerCardView
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        val banner = findBannerDependency(parent, child)

        if (banner != null) {
            val lp = child.layoutParams as CoordinatorLayout.LayoutParams

            val isNeedLayout = banner.visibility == View.VISIBLE

            // The banner's bottom edge is used rather than its height, so a banner offset from the
            // top still pushes the child down; bottom 200, top margin 8, padding 16 gives a top of
            // 192.
            val bannerHeight = if (isNeedLayout) banner.bottom else 0
            val bannerTopPadding = if (isNeedLayout) banner.contentPaddingTop else 0

            anchorBounds.set(
                parent.paddingLeft + lp.leftMargin,
                bannerHeight + lp.topMargin - bannerTopPadding,
                parent.width - parent.paddingRight - lp.rightMargin,
                parent.height
            )
            // With no gravity set, the child is placed at the top-start corner of the area under
            // the banner.
            val gravity = if (lp.gravity == Gravity.NO_GRAVITY) {
                Gravity.TOP or Gravity.START
            } else {
                lp.gravity
            }

            // The child keeps its measured size and is positioned inside anchorBounds; START and
            // END are resolved using layoutDirection.
            GravityCompat.apply(
                gravity,
                child.measuredWidth,
                child.measuredHeight,
                anchorBounds,
                outRect,
                layoutDirection
            )
            child.layout(outRect.left, outRect.top, outRect.right, outRect.bottom)
        } else {
            parent.onLayoutChild(child, layoutDirection)
        }
        // The child has been laid out here, so the default layout is skipped.
        return true
    }

    override fun onMeasureChild(
        parent: CoordinatorLayout,
        child: V,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ): Boolean {
        val height = child.layoutParams.height
        // Only MATCH_PARENT and WRAP_CONTENT heights are fitted below the banner; a fixed height
        // goes through default measuring.
        if (height == ViewGroup.LayoutParams.MATCH_PARENT
            || height == ViewGroup.LayoutParams.WRAP_CONTENT
        ) {
            val banner = findBannerDependency(parent, child)
            if (banner != null) {
                val heightSize = MeasureSpec.getSize(parentHeightMeasureSpec)
                // A spec size of 0 carries no usable height, so the parent's current height is
                // used instead.
                val parentHeight = if (heightSize > 0) heightSize else parent.height
                val isNeedMeasure = banner.visibility == View.VISIBLE

                // Measuring uses the banner's measured height while layout uses its bottom. With
                // parent 1000, banner 200 and padding 16, the available height is 816: exactly 816
                // for MATCH_PARENT, at most 816 for WRAP_CONTENT.
                val bannerHeight =
                    if (isNeedMeasure) banner.measuredHeight - banner.contentPaddingTop else 0
                val availableHeight =
                    parentHeight - bannerHeight

                val fillParentSpec = MeasureSpec.makeMeasureSpec(
                    availableHeight,
                    if (height == ViewGroup.LayoutParams.MATCH_PARENT) {
                        MeasureSpec.EXACTLY
                    } else {
                        MeasureSpec.AT_MOST
                    }
                )
                parent.onMeasureChild(
                    child,
                    parentWidthMeasureSpec,
                    widthUsed,
                    fillParentSpec,
                    heightUsed
                )
                return true
            }
        }
        return super.onMeasureChild(
            parent,
            child,
            parentWidthMeasureSpec,
            widthUsed,
            parentHeightMeasureSpec,
            heightUsed
        )
    }

    /**
     * Only views accepted by layoutDependsOn are returned here, and the first BannerCardView wins
     * if there are several.
     */
    private fun findBannerDependency(parent: CoordinatorLayout, child: View): BannerCardView? {
        val dependencies = parent.getDependencies(child)
        for (view in dependencies) {
            if (view is BannerCardView) {
                return view

            }
        }
        return null
    }

}
