/*
 * Reserves space for a divider beside each RecyclerView item and paints solid divider rectangles
 * over the children. getItemOffsets adds dividerSize after each item, on the right for horizontal
 * and at the bottom for vertical, plus fixed top and bottom padding. onDrawOver picks the vertical
 * or horizontal routine, and each routine paints a dividerSize-thick strip along one edge of each
 * qualifying child. Both routines share one Rect/RectF pair and a Paint, so no objects are
 * allocated per frame. An optional DrawFilter set through setFilter can veto single dividers, and
 * drawLast decides whether the final adapter item gets one.
 */
package app.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.RecyclerView
import app.async.getContextColor
import app.util.DimensionUtils
import com.obvitix.transitia.R

class ListItemDecoration(
    private val mContext: Context,
    private val orientation: Int = ORIENTATION_VERTICAL,
    private val marginStart: Int = DimensionUtils.dpToPx(0),
    private val marginEnd: Int = DimensionUtils.dpToPx(0),
    private val dividerSize: Int = DimensionUtils.dpToPx(1),
    @ColorRes private val colorRes: Int = R.color.defaultDividerColor,
    private val drawLast: Boolean = true,
    private val topPadding: Int = 0,
    private val bottomPadding: Int = 0,
    private val hideItemDecoration: Boolean = false
) : RecyclerView.ItemDecoration() {

    /**
     * Scratch rectangle reused by both draw routines; it is copied into float form through
     * boundsRectF before each draw.
     */
    private val bounds = Rect()
    private val boundsF = RectF()
    private var filter: DrawFilter? = null
    
    private val paint = Paint().apply { 
        style = Paint.Style.FILL
        isAntiAlias = true
        color = mContext.getContextColor(colorRes)
    }
    
    /**
     * Copies bounds into boundsF and returns that same shared instance, so the result is only
     * current until bounds changes again.
     */
    private val boundsRectF: RectF 
        get() {
            boundsF.set(bounds)
            return boundsF
        }
    
    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
        canvas.save()
        
        val top: Int
        val bottom: Int
        // With clipToPadding the divider spans only the padded height and drawing is clipped to
        // the padded area; otherwise it runs the full parent height. Unlike the vertical case,
        // marginStart and marginEnd are not applied here.
        if (parent.clipToPadding) {
            top = parent.paddingTop
            bottom = parent.height - parent.paddingBottom
            canvas.clipRect(
                parent.paddingLeft, top,
                parent.width - parent.paddingRight, bottom
            )
        } else {
            bottom = parent.height
            top = 0
        }
        
        val itemCount = parent.adapter?.itemCount ?: 0
        for (i in 0 until itemCount) {
            val child = parent.getChildAt(i) ?: continue
            val itemViewType = parent.getChildViewHolder(child).itemViewType
            val position = parent.getChildAdapterPosition(child)
            // Skips children that have no adapter position and, when drawLast is false, the last
            // adapter item; e.g. with 5 items, position 4 gets no divider.
            if (position == RecyclerView.NO_POSITION
                || position > (itemCount - 1) || (!drawLast && position == itemCount - 1)
            ) continue
            
            if (filter != null && !filter!!.shouldDraw(parent, child, itemViewType)) continue
            
            // The divider covers the dividerSize pixels just inside the child's right edge; e.g.
            // child.right 300 and dividerSize 3 give x from 297 to 300.
            bounds.set(child.right - dividerSize, top, child.right, bottom)
            canvas.drawRect(boundsRectF, paint)
        }
        canvas.restore()
    }
    
    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        canvas.save()
        
        val left: Int
        val right: Int
        if (parent.clipToPadding) {
            // Margins inset both ends; e.g. width 1080, no padding, marginStart 48 and marginEnd 0
            // give a divider from x 48 to 1080.
            left = parent.paddingLeft + marginStart
            right = parent.width - parent.paddingRight - marginEnd
            canvas.clipRect(
                left, parent.paddingTop, right,
                parent.height - parent.paddingBottom
            )
        } else {
            left = marginStart
            right = parent.width - marginEnd
        }
        
        val itemCount = parent.adapter?.itemCount ?: 0
        for (i in 0 until itemCount) {
            val child = parent.getChildAt(i) ?: continue
            val itemViewType = parent.getChildViewHolder(child).itemViewType
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION
                || position > (itemCount - 1) || (!drawLast && position == itemCount - 1)
            ) continue
            
            if (filter != null && !filter!!.shouldDraw(parent, child, itemViewType)) continue
            
            bounds.set(left, child.bottom - dividerSize, right, child.bottom)
            canvas.drawRect(boundsRectF, paint)
        }
        canvas.restore()
    }
    
    /**
     * Passing null lets every child that passes the position checks draw again; the filter is read
     * on each draw pass, so a change shows on the next redraw.
     */
    fun setFilter(filter: DrawFilter?) {
        this.filter = filter
    }
    
    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        // A hidden decoration reserves no divider space; the top and bottom padding stay.
        val size = if (hideItemDecoration) 0 else dividerSize
        // An orientation other than the two constants leaves outRect unchanged, so no offset or
        // padding is added for it.
        when (orientation) {
            ORIENTATION_HORIZONTAL -> outRect.set(0, topPadding, size, bottomPadding)
            ORIENTATION_VERTICAL -> outRect.set(0, topPadding, 0, size + bottomPadding)
        }
    }
    
    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Nothing is drawn without a layout manager or when hidden; any orientation value other
        // than vertical falls through to the horizontal routine.
        if (parent.layoutManager == null || hideItemDecoration) return
        
        when (orientation) {
            ORIENTATION_VERTICAL -> drawVertical(canvas, parent)
            else -> drawHorizontal(canvas, parent)
        }
    }
    
    /**
     * Decides for each child whether its divider is drawn
     */
    interface DrawFilter {
        /**
         * Called per child on every draw pass, after the position checks; returning false skips
         * only that child's divider.
         */
        fun shouldDraw(parent: RecyclerView, child: View, itemViewType: Int): Boolean
    }
    
    companion object {
        const val ORIENTATION_HORIZONTAL = 0
        const val ORIENTATION_VERTICAL = 1
    }
    
}
