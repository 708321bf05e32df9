/*
 * Adds bottom spacing under RecyclerView items, run through DimensionUtils.dpToPx first. With
 * alwaysApply set, every item gets it; otherwise every item except the last adapter position gets
 * it.
 */
package app.ui.widgets

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.DimensionUtils

class BottomSpacingDecoration(
    private val spacing: Int,
    private val alwaysApply: Boolean = true
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if(alwaysApply) {
            outRect.bottom = DimensionUtils.dpToPx(spacing)
            return
        }

        // Without an adapter, the last-item check is skipped and the spacing is applied. Example:
        // with 5 items, only position 4 returns early and gets no bottom offset.
        parent.adapter?.let {
            val itemCount = it.itemCount

            if(parent.getChildAdapterPosition(view) == itemCount - 1) {
                return
            }
        }

        outRect.bottom = DimensionUtils.dpToPx(spacing)
    }
}
