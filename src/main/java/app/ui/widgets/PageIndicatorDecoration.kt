/*
 * Draws a row of page-indicator dots centered along the bottom of a RecyclerView and highlights
 * the dot of the current page. getItemOffsets reserves room under every item for the dots.
 * onDrawOver paints all dots in the inactive color, then overlays the active one. The current page
 * is the first visible item for a LinearLayoutManager or the center item for
 * CarouselLayoutManager. The active dot slides toward the next dot as that item's view scrolls off
 * the left edge, eased by an accelerate-decelerate interpolator.
 */
package app.ui.widgets

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvitix.transitia.helper.CarouselLayoutManager
import kotlin.math.max

class PageIndicatorDecoration(
    dotSize: Int,
    dotGap: Int,
    private val verticalPadding: Int,
    @param:ColorInt @field:ColorInt private val activeColor: Int,
    @param:ColorInt @field:ColorInt private val inactiveColor: Int
) : RecyclerView.ItemDecoration() {

    private val dotSize: Float = dotSize.toFloat()
    private val dotGap: Float = dotGap.toFloat()

    private val interpolator: Interpolator = AccelerateDecelerateInterpolator()
    private val paint: Paint

    /**
     * Refreshed at the start of each onDrawOver and read by drawActiveDot to locate the last dot.
     */
    private var itemCount: Int = 0

    init {
        paint = Paint()
        paint.setStyle(Paint.Style.FILL)
    }

    private fun drawActiveDot(c: Canvas, x: Float, y: Float, position: Int, offset: Float) {
        paint.setColor(activeColor)
        // Each dot center advances by dotSize + dotGap; e.g. x 100, dotSize 8, dotGap 6 and
        // position 2 give 128.
        val gap = x + (dotSize + dotGap) * position
        if (offset == 0f) {
            c.drawCircle(gap, y, dotSize / 2, paint)
        } else {
            // Moves toward the next dot by the eased fraction; with the numbers above, offset 0.5
            // gives 135. A result past the last dot snaps back to the dot's own position.
            var newGap = gap + (dotSize + dotGap) * offset
            val lastGap = x + (dotSize + dotGap) * (itemCount - 1)
            if (newGap > lastGap) {
                newGap = gap
            }
            c.drawCircle(newGap, y, dotSize / 2, paint)
        }
    }

    private fun drawInactiveDots(c: Canvas, x:Float, y: Float, itemCount: Int) {
        paint.setColor(inactiveColor)
        for (i in 0 ..< itemCount) {
            c.drawCircle(x + (dotSize + dotGap) * i, y, dotSize / 2, paint)
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        // Half a dot above each item; below it, verticalPadding plus one and a half dots. E.g.
        // dotSize 8 and verticalPadding 12 give top 4 and bottom 24.
        val padding = (dotSize / 2).toInt()
        outRect.top = padding
        outRect.bottom = verticalPadding + dotSize.toInt() + padding
    }


    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        itemCount = parent.adapter?.itemCount ?: 0
        // center horizontally, calculate width and subtract half from center
        val totalLength = dotSize * itemCount
        val paddingBetweenItems = max(0, itemCount - 1) * dotGap
        val indicatorTotalWidth = totalLength + paddingBetweenItems
        // Start x is the center of the first dot, which is the row's centered left edge plus half
        // a dot. E.g. width 1080 and 5 dots of 8 with gap 6: the row is 64 wide, its left is 508
        // and the first center is 512.
        val indicatorStartX = (((parent.width - indicatorTotalWidth.toInt()) / 2) + (dotSize / 2).toInt()).toFloat()
        // center vertically in the allotted space
        val indicatorPosY = parent.getHeight() - dotSize / 2

        drawInactiveDots(c, indicatorStartX, indicatorPosY, itemCount)

        // -1 equals RecyclerView.NO_POSITION, so with any other layout manager no active dot is
        // drawn.
        var itemPosition: Int = -1
        var progress: Float = 0f
        var hasXOffset = true
        val layoutManager = parent.layoutManager
        if(layoutManager is LinearLayoutManager) {
            itemPosition = layoutManager.findFirstVisibleItemPosition()
        } else if(layoutManager is CarouselLayoutManager) {
            hasXOffset = !layoutManager.isOffsetDisabled()
            itemPosition = layoutManager.getCenterItemPosition()
        }
        if (itemPosition != RecyclerView.NO_POSITION) {
            val activeChild = layoutManager?.findViewByPosition(itemPosition)
            if(activeChild != null) {
                val left = activeChild.left
                val width = activeChild.width
                // Progress is the fraction of the child's width scrolled past the parent's left
                // edge; e.g. left -540 and width 1080 give 0.5, which the interpolator keeps at
                // 0.5. A carousel with offsets disabled always uses 0, keeping the dot on its
                // page.
                progress = if(hasXOffset) {
                    interpolator
                        .getInterpolation((left * -1 / width.toFloat()))
                } else {
                    0f
                }
                drawActiveDot(c, indicatorStartX, indicatorPosY, itemPosition, progress)
            }
        }
    }
}
