/*
 * Scroll listener that, on each onScrolled call, reads the first and last completely visible
 * positions from a LinearLayoutManager. It sends the list of positions between them to the
 * producer channel that backs visibleRangeFlow.
 */
package app.async

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.channels.ProducerScope

/**
 * Scroll listener which emits value when scrolled
 */
@PublishedApi
internal class VisibleRangeScrollListener(
    private val view: RecyclerView,
    private val producer: ProducerScope<List<Int>>
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // If the layout manager is of another type, or no item is fully on screen, nothing is
        // sent.
        val layoutManager = (view.layoutManager as? LinearLayoutManager) ?: return
        val firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        if (firstVisibleItemPosition == RecyclerView.NO_POSITION) return
        val endVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
        if (endVisibleItemPosition == RecyclerView.NO_POSITION) return

        // The bounds are ordered so the range is ascending. For example, first 3 and last 6 send
        // [3, 4, 5, 6], and swapped bounds give the same list.
        val range = if (firstVisibleItemPosition <= endVisibleItemPosition) {
            firstVisibleItemPosition..endVisibleItemPosition
        } else {
            endVisibleItemPosition..firstVisibleItemPosition
        }
        // trySend never suspends, so it can be called from inside this callback.
        producer.trySend(range.toList())
    }
}
