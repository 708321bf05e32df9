/*
 * Spaces a vertical list with two fixed offsets. The first item gets dpToPx(8) on top, the last
 * item gets dpToPx(8) below, and every other item gets a dpToPx(16) gap below it. A single-item
 * list gets the edge value on both sides.
 */
package app.ui.widgets

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.DimensionUtils

class EdgeSpacingDecoration : RecyclerView.ItemDecoration() {

    /**
     * Converted once for all instances, when the companion is first used.
     */
    companion object {
        private val edgeSpacing = DimensionUtils.dpToPx(8)
        private val itemSpacing = DimensionUtils.dpToPx(16)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if(parent.getChildAdapterPosition(view) == 0) {
            outRect.top = edgeSpacing
        }

        // Falls back to itemSpacing when the RecyclerView has no adapter.
        outRect.bottom = parent.adapter?.let {
            val itemCount = it.itemCount

            if(parent.getChildAdapterPosition(view) == itemCount - 1) {
                edgeSpacing
            } else {
                itemSpacing
            }
        }
            ?: itemSpacing
    }
}
