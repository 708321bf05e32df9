/*
 * Adds horizontal offsets around RecyclerView items from one spacing value passed through dpToPx.
 * In symmetric mode every item gets half the spacing on each side. Otherwise the first item gets
 * half after it and, if includeStart, a full gap before it; the last position gets half before it
 * and, if includeEnd, a full gap after it. Middle items get half on both sides, so neighbours sum
 * to one full gap.
 */
package app.ui.widgets

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.DimensionUtils

class HorizontalSpacingDecoration(
    private val spacing: Int,
    private val symmetric: Boolean = false,
    private val includeEnd: Boolean = true,
    private val includeStart: Boolean = true
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // Holds the last position (count minus one), or null without an adapter; null never equals
        // a position, so the last-item branch is then skipped.
        val itemCount = parent.adapter?.itemCount?.minus(1)
        val spacing = DimensionUtils.dpToPx(spacing)
        // Integer division: a converted spacing of 25 gives 12 per side.
        val halfSpacing = spacing / 2

        if(symmetric) {
            outRect.left = halfSpacing
            outRect.right = halfSpacing
            return
        }

        // Position 0 is matched first, so in a one-item list the single item takes only the
        // first-item branch.
        when(position) {
            0 -> {
                outRect.right = halfSpacing
                if(includeStart) {
                    outRect.left = spacing
                }
            }

            itemCount -> {
                outRect.left = halfSpacing
                if(includeEnd) {
                    outRect.right = spacing
                }
            }

            else -> {
                outRect.left = halfSpacing
                outRect.right = halfSpacing
            }
        }
    }
}
