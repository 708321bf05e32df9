package com.obvitix.transitia.helper

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A linear layout manager whose scrolling can be locked: while locked, the list cannot be
 * scrolled by dragging, and only a smooth scroll already started by the code keeps running.
 */
class LockableLinearLayoutManager(context: Context, reverseLayout: Boolean) :
    LinearLayoutManager(context, HORIZONTAL, reverseLayout) {

    private var scrollLocked = false

    fun setScrollLocked(locked: Boolean) {
        scrollLocked = locked
    }

    override fun canScrollHorizontally(): Boolean =
        super.canScrollHorizontally() && (!scrollLocked || isSmoothScrolling)

    override fun canScrollVertically(): Boolean =
        super.canScrollVertically() && (!scrollLocked || isSmoothScrolling)
}
