/*
 * Concatenates part adapters in the order they were added. Each part gets a PartObserver that
 * shifts the part's change notices by the rows of the parts before it. A position is mapped back
 * to a part and a local position by walking the parts and subtracting their counts. The index
 * composed into each view type lets creation and recycling find the owning part without a
 * position.
 */
package mergeadapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import viewtype.ViewTypeHelper

/**
 * Shows the rows of several adapters one after the other. Each part adapter's view types are
 * composed with its index (ViewTypeHelper), so holders are created and bound by the adapter the
 * row belongs to; the parts' change notices are passed on at their offset in the whole list.
 */
open class MergeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val registrations = mutableListOf<AdapterRegistration>()
    /**
     * Grows on every add and is never reused, so a part added after a removal never shares an
     * index, and so never shares view types, with an earlier part.
     */
    private var nextIndex = 0

    @Suppress("UNCHECKED_CAST")
    fun addAdapter(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>): AdapterRegistration {
        val registration = AdapterRegistration(adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>, nextIndex++)
        // Read before the new part is listed, so the inserted range starts at the old end: parts
        // of 3 and 2 rows plus a 4-row part give an inserted range from 5 to 8.
        val start = itemCount
        registrations.add(registration)
        val observer = PartObserver(registration)
        registration.observer = observer
        adapter.registerAdapterDataObserver(observer)
        notifyItemRangeInserted(start, adapter.itemCount)
        return registration
    }

    fun removeAdapter(registration: AdapterRegistration) {
        // A part that is not listed, such as one already removed, is ignored.
        if (!registrations.contains(registration)) return
        // Taken before removal; afterwards offsetOf would find no match and return the total
        // count.
        val start = offsetOf(registration)
        registrations.remove(registration)
        registration.observer?.let { registration.adapter.unregisterAdapterDataObserver(it) }
        registration.observer = null
        notifyItemRangeRemoved(start, registration.adapter.itemCount)
    }

    override fun getItemCount(): Int = registrations.sumOf { it.adapter.itemCount }

    override fun getItemViewType(position: Int): Int {
        val (registration, local) = locate(position)
        return ViewTypeHelper.compose(registration.index, registration.adapter.getItemViewType(local))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val index = ViewTypeHelper.getAdapterIndex(viewType)
        val registration = registrations.first { it.index == index }
        return registration.adapter.onCreateViewHolder(parent, ViewTypeHelper.getViewType(viewType))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (registration, local) = locate(position)
        registration.adapter.onBindViewHolder(holder, local)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val index = ViewTypeHelper.getAdapterIndex(holder.itemViewType)
        // firstOrNull: a holder whose part was removed is recycled without a callback.
        registrations.firstOrNull { it.index == index }?.adapter?.onViewRecycled(holder)
    }

    private fun locate(position: Int): Pair<AdapterRegistration, Int> {
        var local = position
        for (registration in registrations) {
            val count = registration.adapter.itemCount
            // Example: with counts 3 and 2, position 4 is not below 3, so local becomes 1, which
            // is below 2, giving the second part at local 1.
            if (local < count) return registration to local
            local -= count
        }
        // Reached when position is at or past the total row count.
        throw IndexOutOfBoundsException("position $position of $itemCount")
    }

    private fun offsetOf(registration: AdapterRegistration): Int {
        var offset = 0
        for (r in registrations) {
            // Identity match; the result is the sum of the counts of the parts listed before it.
            if (r === registration) break
            offset += r.adapter.itemCount
        }
        return offset
    }

    private inner class PartObserver(private val registration: AdapterRegistration) : RecyclerView.AdapterDataObserver() {
        /**
         * A full change of one part is passed on as a change of the whole list.
         */
        override fun onChanged() = notifyDataSetChanged()

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) =
            notifyItemRangeChanged(offsetOf(registration) + positionStart, itemCount)

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) =
            notifyItemRangeChanged(offsetOf(registration) + positionStart, itemCount, payload)

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) =
            notifyItemRangeInserted(offsetOf(registration) + positionStart, itemCount)

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) =
            notifyItemRangeRemoved(offsetOf(registration) + positionStart, itemCount)

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            // RecyclerView moves one item at a time.
            val offset = offsetOf(registration)
            notifyItemMoved(offset + fromPosition, offset + toPosition)
        }
    }
}
