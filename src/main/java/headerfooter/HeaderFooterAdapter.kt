/*
 * Merges header and footer rows supplied by a subclass around a content adapter's rows, making one
 * list. Positions fall in three bands: [0, headers) goes to the header methods, the next
 * contentItemCount positions go to the content adapter shifted by the header count, and the rest
 * go to the footer methods. View types seen in the header and footer bands are kept in two sets.
 * The create and recycle steps route a view type by its membership in those sets, so they depend
 * on getItemViewType having already run for that type.
 */
package headerfooter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import viewtype.ViewTypeHelper

/**
 * Puts header rows before and footer rows after the rows of a content adapter. Subclasses give
 * the header and footer counts, view types and holders; the content rows go to the content
 * adapter, whose change notices are passed on after the header rows.
 */
abstract class HeaderFooterAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var contentAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    /**
     * Only getItemViewType fills these sets. A content view type equal to one of these would be
     * created and recycled as a header or footer.
     */
    private val headerTypes = mutableSetOf<Int>()
    private val footerTypes = mutableSetOf<Int>()

    /**
     * Shifts each content change by the current header count, so the outer adapter reports it at
     * the merged position. With 2 headers, a content insert at 0 is reported at 2.
     */
    private val contentObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = notifyDataSetChanged()

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) =
            notifyItemRangeChanged(getHeaderItemCount() + positionStart, itemCount)

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) =
            notifyItemRangeChanged(getHeaderItemCount() + positionStart, itemCount, payload)

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) =
            notifyItemRangeInserted(getHeaderItemCount() + positionStart, itemCount)

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) =
            notifyItemRangeRemoved(getHeaderItemCount() + positionStart, itemCount)

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) =
            notifyItemMoved(getHeaderItemCount() + fromPosition, getHeaderItemCount() + toPosition)
    }

    abstract fun getHeaderItemCount(): Int

    abstract fun getFooterItemCount(): Int

    abstract fun getHeaderItemViewType(position: Int): Int

    abstract fun getFooterItemViewType(position: Int): Int

    abstract fun onCreateHeaderViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun onCreateFooterViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    abstract fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    @Suppress("UNCHECKED_CAST")
    fun setContentAdapter(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>?) {
        // Detaching the observer from the previous adapter stops that adapter's later changes from
        // being reported against the new content.
        contentAdapter?.unregisterAdapterDataObserver(contentObserver)
        contentAdapter = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>?
        adapter?.registerAdapterDataObserver(contentObserver)
        // Refreshes the whole list, because the content rows and their view types may all differ.
        notifyDataSetChanged()
    }

    private fun contentItemCount(): Int = contentAdapter?.itemCount ?: 0

    override fun getItemCount(): Int = getHeaderItemCount() + contentItemCount() + getFooterItemCount()

    override fun getItemViewType(position: Int): Int {
        val headers = getHeaderItemCount()
        val content = contentItemCount()
        return when {
            position < headers -> getHeaderItemViewType(position).also { headerTypes.add(it) }
            // Example: with 2 headers, 5 content rows and 1 footer, position 6 maps to content row
            // 4 and position 7 to footer row 0.
            position < headers + content -> contentAdapter!!.getItemViewType(position - headers)
            else -> getFooterItemViewType(position - headers - content).also { footerTypes.add(it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        in headerTypes -> onCreateHeaderViewHolder(parent, viewType)
        in footerTypes -> onCreateFooterViewHolder(parent, viewType)
        else -> contentAdapter!!.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val headers = getHeaderItemCount()
        val content = contentItemCount()
        when {
            position < headers -> onBindHeaderViewHolder(holder, position)
            position < headers + content -> contentAdapter!!.onBindViewHolder(holder, position - headers)
            else -> onBindFooterViewHolder(holder, position - headers - content)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Inside a MergeAdapter the holder carries the merged view type.
        val viewType = ViewTypeHelper.getViewType(holder.itemViewType)
        // Header and footer holders are not passed on, so only content holders reach the content
        // adapter's recycle hook.
        if (viewType !in headerTypes && viewType !in footerTypes) {
            contentAdapter?.onViewRecycled(holder)
        }
    }
}
