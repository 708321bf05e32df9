/*
 * RecyclerView helpers. dispatchDiffUpdates computes a DiffUtil result between two lists and
 * applies it to an adapter. findViewHolderOfClass scans the visible positions of a
 * LinearLayoutManager for a holder of one exact class. visibleRangeFlow turns scroll callbacks
 * into a Flow of completely visible positions: it registers a VisibleRangeScrollListener that
 * pushes each range into the callbackFlow's producer, and removes the listener when collection
 * ends.
 */
package app.async

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Extensions for RecyclerView
 */
inline fun < oldList: List<*>, newList: List<*>> RecyclerView.Adapter<*>.dispatchDiffUpdates(
    oldList: oldList,
    newList: newList,
    detectMoves: Boolean = true,
    crossinline compareAreItemsTheSame: (oldList: Any?, newList: Any?) -> Boolean,
    crossinline compareAreContentsTheSame: (oldList: Any?, newList: Any?) -> Boolean = { a, b -> a == b },
    crossinline getChangePayload: (oldList: Any?, newList: Any?) -> Any? = { _, _ -> null }
) {
    // calculateDiff runs synchronously on the calling thread. Item identity comes from
    // compareAreItemsTheSame, content equality defaults to ==, and the change payload defaults to
    // null.
    DiffUtil
        .calculateDiff(
            object : DiffUtil.Callback() {
                override fun getOldListSize() = oldList.size

                override fun getNewListSize() = newList.size

                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = compareAreItemsTheSame(
                    oldList[oldItemPosition],
                    newList[newItemPosition]
                )

                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = compareAreContentsTheSame(
                    oldList[oldItemPosition],
                    newList[newItemPosition]
                )

                override fun getChangePayload(
                    oldItemPosition: Int,
                    newItemPosition: Int
                ) = getChangePayload(oldList[oldItemPosition], newList[newItemPosition])
            },
            detectMoves
        )
        .dispatchUpdatesTo(this)
}

/**
 * Disable animate change item view when rebind.
 */
fun RecyclerView.disableChangeAnimations() {
    (this.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
}

fun RecyclerView.findViewHolderOfClass(viewHolderClass: Class<*>, isCompleteVisibility: Boolean): RecyclerView.ViewHolder? {
    // Only LinearLayoutManager exposes the visible-position queries used here, so any other layout
    // manager gives null.
    val lm = layoutManager as? LinearLayoutManager ?: return null
    val firstPosition = if (isCompleteVisibility) {
        lm.findFirstCompletelyVisibleItemPosition()
    } else {
        lm.findFirstVisibleItemPosition()
    }
    val lastPosition = if (isCompleteVisibility) {
        lm.findLastCompletelyVisibleItemPosition()
    } else {
        lm.findLastVisibleItemPosition()
    }

    // When no item is visible, or none is completely visible, the layout manager reports -1, and
    // the scan is skipped.
    if (firstPosition == -1 || lastPosition == -1) return null
    for (i in firstPosition..lastPosition) {
        val viewHolder = findViewHolderForAdapterPosition(i)
        // javaClass is compared exactly, so a subclass of viewHolderClass never matches. The first
        // match in position order wins.
        if (viewHolder != null && viewHolder.javaClass == viewHolderClass) {
            return viewHolder
        }
    }
    return null
}

/**
 * Converts scroll events of the RecyclerView to a Flow of the completely visible item positions.
 */
@OptIn(ExperimentalCoroutinesApi::class)
fun RecyclerView.visibleRangeFlow(): Flow<List<Int>> {
    // Nothing is emitted until onScrolled fires. distinctUntilChanged drops repeated lists,
    // because scrolling fires onScrolled repeatedly while the visible range often stays the same.
    return callbackFlow {
        val listener = VisibleRangeScrollListener(view = this@visibleRangeFlow, producer = this)
        addOnScrollListener(listener)

        // Unregisters the listener once the collector cancels or the channel closes, so the
        // RecyclerView stops feeding a closed producer.
        awaitClose {
            removeOnScrollListener(listener)
        }
    }.distinctUntilChanged()
}
