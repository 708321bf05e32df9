/*
 * Fills the background behind network-list rows, extends the second-to-last adapter item into a
 * rounded section end, and draws a colored strip along the bottom of some rows. getItemOffsets
 * adds sectionGap below the second-to-last item unless it is the footer guide view. onDraw fills
 * each non-footer child with backgroundColor and adds a rounded rectangle reaching into that gap.
 * onDrawOver then draws an overlayHeight strip for three row types, choosing emptyColor or
 * defaultColor by whether the color behind the row is dark. Drawing reuses one Rect/RectF pair and
 * two Paints.
 */
package app.ui.widgets

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import app.util.isColorDark
import app.view.getBackgroundColor
import networklist.NetworkListAdapter

class SectionBackgroundDecoration(
    @ColorInt backgroundColor: Int,
    private var sectionGap: Int,
    private var cornerRadius: Int,
    @ColorInt private var defaultColor: Int,
    @ColorInt private var emptyColor: Int,
    private var overlayHeight: Int
) : RecyclerView.ItemDecoration() {

    /**
     * Kept alongside fillPaint.color so setBackgroundColor can skip unchanged values.
     */
    @ColorInt private var backgroundColor: Int = backgroundColor
    private val fillPaint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
        color = backgroundColor
    }
    private val overlayPaint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
        color = defaultColor
    }
    
    private val rect = Rect()
    private val rectF = RectF()

    /**
     * Picks the base color under the strip: the child's background if it has any alpha, else the
     * parent's if that is not transparent, else white. A dark base selects emptyColor and a light
     * one selects defaultColor.
     */
    @ColorInt
    private fun resolveColor(parent: RecyclerView, child: View): Int {
        val parentColor = parent.getBackgroundColor(Color.WHITE)
        val parentTransparent = Color.alpha(parentColor) == 0
        val childColor = child.getBackgroundColor(0)
        @ColorInt val color = when {
            Color.alpha(childColor) != 0 -> childColor
            !parentTransparent -> parentColor
            else -> Color.WHITE
        }
        return if (isColorDark(color)) emptyColor else defaultColor
    }
    
    /**
     * Copies rect into the shared rectF and returns that instance, so each draw sees the current
     * rect.
     */
    private fun getRectF(): RectF {
        rectF.set(rect)
        return rectF
    }
    
    fun setBackgroundColor(@ColorInt color: Int) {
        if (backgroundColor != color) {
            backgroundColor = color
            fillPaint.color = backgroundColor
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Index of the second-to-last adapter item; e.g. 10 items give 8. With fewer than two
        // items it is negative and matches no position.
        val cc = (parent.adapter?.itemCount ?: 0) - 2
        val itemViewType = parent.getChildViewHolder(view).itemViewType
        val position = parent.getChildAdapterPosition(view)
        if (
            position != RecyclerView.NO_POSITION &&
            position == cc &&
            itemViewType != NetworkListAdapter.ItemViewType.NETWORK_FOOTER_GUIDE_VIEW.type
        ) {
            // This bottom gap is the space that the rounded rectangle in onDraw extends into.
            outRect.set(0, 0, 0, sectionGap)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        c.save()
        val itemCount = parent.adapter?.itemCount ?: 0

        // Loops over the attached child indices; a null child is skipped.
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i) ?: continue
            val left = child.left
            val top = child.top
            val right = child.right
            val bottom = child.bottom
            val position = parent.getChildAdapterPosition(child)
            val itemViewType = parent.getChildViewHolder(child).itemViewType
            when (NetworkListAdapter.ItemViewType.fromType(itemViewType)) {
                NetworkListAdapter.ItemViewType.NETWORK_FOOTER_GUIDE_VIEW -> { }
                else -> {
                    rect.set(left, top, right, bottom)
                    c.drawRect(getRectF(), fillPaint)
                    // The square fill just drawn covers this rounded rectangle's top corners, so
                    // the rounding shows at the bottom, inside the sectionGap space.
                    if (position != RecyclerView.NO_POSITION && position == itemCount - 2) {
                        rect.set(left, top, right, bottom + sectionGap)
                        c.drawRoundRect(getRectF(), cornerRadius.toFloat(), cornerRadius.toFloat(), fillPaint)
                    }
                }
            }
        }
        c.restore()
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        c.save()
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i) ?: continue
            val itemViewType = parent.getChildViewHolder(child).itemViewType
            when (NetworkListAdapter.ItemViewType.fromType(itemViewType)) {
                NetworkListAdapter.ItemViewType.BELBEVIA_FAN_ADS,
                NetworkListAdapter.ItemViewType.NETWORK_VIEW,
                NetworkListAdapter.ItemViewType.EMPTY_VIEW -> {
                    @ColorInt val color = resolveColor(parent, child)
                    // The strip covers the bottom overlayHeight pixels inside the child and, being
                    // drawn in onDrawOver, sits above the child's content.
                    rect.set(child.left, child.bottom -  overlayHeight, child.right, child.bottom)
                    // overlayPaint is recolored per child, so its initial defaultColor lasts only
                    // until the first strip is drawn.
                    overlayPaint.color = color
                    c.drawRect(getRectF(), overlayPaint)
                } else -> { }
            }
        }
        c.restore()
    }
    
}
