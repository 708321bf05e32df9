/*
 * Flattens a list of groups into RecyclerView rows, where each group gives its header row when
 * visible and then one row per child. Subclasses supply the counts, view holders and binding.
 * positionOf maps a flat row back to its group and child by walking the groups from the start, and
 * the type, id, bind and recycle calls all go through it.
 */
package expandable

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over groups of children. Every group is shown expanded: its header row
 * (when visible) followed by one row per child, in group order.
 */
abstract class ExpandableAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    abstract fun getGroupCount(): Int

    abstract fun getChildCount(groupPosition: Int): Int

    open fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    open fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    /**
     * Group types are view types of the header rows and must not be negative.
     */
    open fun getGroupType(groupPosition: Int): Int = 0

    open fun isGroupHeaderVisible(groupPosition: Int): Boolean = true

    abstract fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun onBindGroupViewHolder(holder: RecyclerView.ViewHolder, groupPosition: Int, flatPosition: Int)

    abstract fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun onBindChildViewHolder(
        holder: RecyclerView.ViewHolder,
        groupPosition: Int,
        childPosition: Int,
        flatPosition: Int
    )

    open fun onFailedToRecycleChild(
        holder: RecyclerView.ViewHolder,
        groupPosition: Int,
        childPosition: Int,
        flatPosition: Int,
        recycled: Boolean
    ): Boolean = false

    /**
     * The group and child position of a flat row; the child position is -1 for a header row, and
     * both are -1 past the end.
     */
    private fun positionOf(flatPosition: Int): Pair<Int, Int> {
        // Spends one row per visible header and childCount rows per group, in order. With two
        // groups of 2 and 3 children and both headers visible, rows 0 to 3 are group 0's header,
        // its two children and group 1's header, so row 4 gives group 1, child 0.
        var remaining = flatPosition
        for (group in 0 until getGroupCount()) {
            if (isGroupHeaderVisible(group)) {
                if (remaining == 0) return group to -1
                remaining--
            }
            val childCount = getChildCount(group)
            if (remaining < childCount) return group to remaining
            remaining -= childCount
        }
        return -1 to -1
    }

    override fun getItemCount(): Int {
        var count = 0
        for (group in 0 until getGroupCount()) {
            if (isGroupHeaderVisible(group)) count++
            count += getChildCount(group)
        }
        return count
    }

    override fun getItemViewType(position: Int): Int {
        val (group, child) = positionOf(position)
        return if (child < 0) getGroupType(group) else VIEW_TYPE_CHILD
    }

    override fun getItemId(position: Int): Long {
        val (group, child) = positionOf(position)
        // The group id fills the high 32 bits and the child id plus one the low bits, so a
        // header's id, whose low bits are 0, differs from that of its child with id 0.
        val groupId = getGroupId(group) shl 32
        return if (child < 0) groupId else groupId or (getChildId(group, child) + 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Child rows carry the reserved type -1, which is why group types must not be negative;
        // child view holders are created with view type 0.
        return if (viewType == VIEW_TYPE_CHILD) onCreateChildViewHolder(parent, 0)
        else onCreateGroupViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (group, child) = positionOf(position)
        if (child < 0) onBindGroupViewHolder(holder, group, position)
        else onBindChildViewHolder(holder, group, child, position)
    }

    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        val position = holder.bindingAdapterPosition
        // Rows without a position and header rows get RecyclerView's default answer; only child
        // rows reach onFailedToRecycleChild.
        if (position == RecyclerView.NO_POSITION || holder.itemViewType != VIEW_TYPE_CHILD) {
            return super.onFailedToRecycleView(holder)
        }
        val (group, child) = positionOf(position)
        return onFailedToRecycleChild(holder, group, child, position, false)
    }

    private companion object {
        const val VIEW_TYPE_CHILD = -1
    }
}
