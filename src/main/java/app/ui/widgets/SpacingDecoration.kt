package app.ui.widgets

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.DimensionUtils

class SpacingDecoration(
    private val includeEdgeFirstAndLast: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Adapter position 0 can get the large spacing above and the last position the large spacing
        // below, only when includeEdgeFirstAndLast is set; every other edge gets the small spacing.
        outRect.top =
            if (parent.getChildAdapterPosition(view) == 0 && includeEdgeFirstAndLast) largeSpacing else smallSpacing
        outRect.bottom =
            if (parent.getChildAdapterPosition(view) == state.itemCount - 1 && includeEdgeFirstAndLast) largeSpacing else smallSpacing
    }
    
    companion object {
        /**
         * Both spacings are converted once, when the companion object is first used.
         */
        private val largeSpacing = DimensionUtils.dpToPx(28)
        private val smallSpacing = DimensionUtils.dpToPx(8)
    }

}
