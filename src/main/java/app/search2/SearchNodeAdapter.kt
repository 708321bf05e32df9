/*
 * Shows grouped search results as an expandable RecyclerView list. Each group is a SearchGroupType
 * paired with its Tuple<Layer, SearchObject> rows. The ExpandableAdapter base asks for counts, ids
 * and view types, then calls the create and bind methods here. Group rows get a header or normal
 * holder chosen by type, and a localized title picked by the same type. Child rows are bound by
 * bindChild according to the search object's content type, and their clicks go to the optional
 * listener along with the adapter's system. replaceItems swaps the whole backing list and rebinds
 * everything.
 */
package app.search2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.search.SearchNodeViewHolder
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.ResourceIdsB2
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.databinding.ItemSearchNodeGroupHeaderTypeBinding
import com.obvitix.transitia.databinding.ItemSearchNodeGroupNormalTypeBinding
import com.obvitix.transitia.model.`object`.layer.Layer
import com.obvitix.transitia.model.`object`.search.SearchObject
import com.obvitix.transitia.model.`object`.system.System
import expandable.ExpandableAdapter
import app.dnd.SearchGroupType
import ui.network.BindingViewHolder
import util.Tuple

class SearchNodeAdapter(
    private var system: System,
    datas: List<Pair<SearchGroupType, List<Tuple<Layer, SearchObject>>>>,
    private var listener: SearchItemListener?
) : ExpandableAdapter() {
    /**
     * Receives clicks from child rows; both callbacks get the system the adapter was built with,
     * plus the clicked layer and object tuple.
     */
    interface SearchItemListener {
        fun onActionClick(system: System, pair: Tuple<Layer, SearchObject>)

        fun onNodeClick(system: System, pair: Tuple<Layer, SearchObject>)
    }

    init {
        // Stable ids are requested, but the group and child ids below come from positions alone,
        // so an id follows a row's position rather than its content.
        setHasStableIds(true)
    }

    /**
     * Lets onBindGroupViewHolder set the title on either group holder without checking which class
     * it created.
     */
    interface TitleBindable {
        fun setTitle(text: CharSequence)
    }

    class HeaderViewHolder(parent: ViewGroup) :
        BindingViewHolder<ItemSearchNodeGroupHeaderTypeBinding>(
            parent,
            ItemSearchNodeGroupHeaderTypeBinding::inflate
        ), TitleBindable {
        override fun setTitle(text: CharSequence) {
            binding.textView.text = text
        }
    }

    class ChildViewHolder(parent: ViewGroup) :
        BindingViewHolder<ItemSearchNodeGroupNormalTypeBinding>(
            parent,
            ItemSearchNodeGroupNormalTypeBinding::inflate
        ), TitleBindable {
        override fun setTitle(text: CharSequence) {
            binding.textView.text = text
        }
    }

    /**
     * Copied into a new mutable list so replaceItems can clear and refill it in place; the
     * caller's list is not kept.
     */
    private val items: MutableList<Pair<SearchGroupType, List<Tuple<Layer, SearchObject>>>> =
        datas.toMutableList()

    private fun onActionClick(pair: Tuple<Layer, SearchObject>, view: View) {
        listener?.onActionClick(system, pair)
    }

    private fun onNodeClick(pair: Tuple<Layer, SearchObject>, view: View) {
        listener?.onNodeClick(system, pair)
    }

    // The map entry is reported through the same callback as a node click
    private fun onMapClick(pair: Tuple<Layer, SearchObject>, view: View) {
        listener?.onNodeClick(system, pair)
    }

    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    override fun getGroupCount(): Int = items.size

    /**
     * A group position past the end yields zero children instead of throwing.
     */
    override fun getChildCount(groupPosition: Int): Int = items.getOrNull(groupPosition)?.second?.size ?: 0

    override fun isGroupHeaderVisible(groupPosition: Int): Boolean = true

    /**
     * The id is the position within its group only, so child 0 of group 0 and child 0 of group 2
     * both return 0.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    override fun getGroupType(groupPosition: Int): Int {
        // Falls back to the NONE type for a missing group; this int is the viewType later handed
        // to onCreateGroupViewHolder.
        return items.getOrNull(groupPosition)?.first?.type ?: SearchGroupType.NONE.type
    }

    override fun onCreateGroupViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // fromValue turns the view type back into a SearchGroupType; the two header kinds get the
        // header layout and every other listed kind gets the normal group layout.
        return when (SearchGroupType.fromValue(viewType)) {
            SearchGroupType.HEADER_FROM, SearchGroupType.HEADER_TO -> {
                HeaderViewHolder(parent)
            }

            SearchGroupType.RECENT, SearchGroupType.FROM, SearchGroupType.TO, SearchGroupType.NONE -> {
                ChildViewHolder(parent)
            }
        }
    }

    override fun onBindGroupViewHolder(
        holder: RecyclerView.ViewHolder,
        groupPosition: Int,
        flatPosition: Int
    ) {
        val item = items.getOrNull(groupPosition) ?: return

        // Both holder classes above implement TitleBindable; any other holder is left without a
        // title.
        if (holder !is TitleBindable) return

        // Each group type maps to its own string resource; for example, a RECENT group shows the
        // searchGroupRecent text whichever holder class shows it.
        val text = when (item.first) {
            SearchGroupType.HEADER_FROM -> {
                holder.itemView.context.getString(StringIds.searchGroupHeaderFrom)
            }

            SearchGroupType.HEADER_TO -> {
                holder.itemView.context.getString(StringIds.searchGroupHeaderTo)
            }

            SearchGroupType.RECENT -> {
                holder.itemView.context.getString(StringIds.searchGroupRecent)
            }

            SearchGroupType.FROM -> {
                holder.itemView.context.getString(StringIds.searchGroupFrom)
            }

            SearchGroupType.TO -> {
                holder.itemView.context.getString(StringIds.searchGroupTo)
            }

            SearchGroupType.NONE -> {
                holder.itemView.context.getString(StringIds.searchGroupNone)
            }
        }
        holder.setTitle(text)
    }

    /**
     * One layout serves every child row, whatever viewType is passed.
     */
    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): SearchNodeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            ResourceIdsB2.searchNodeItemLayout, parent, false
        )
        return SearchNodeViewHolder(view)
    }

    fun bindChild(
        holder: SearchNodeViewHolder,
        groupPosition: Int,
        childPosition: Int,
        flatPosition: Int
    ) {
        // Returns without binding when either index is out of range, so the row keeps whatever a
        // previous bind left in it.
        val data = items.getOrNull(groupPosition)?.second?.getOrNull(childPosition) ?: return
        val binding = holder.binding
        val searchObj: SearchObject = data.second
        val layer = data.first

        // Each branch sets its own click listeners because holders are recycled across content
        // types; a listener left from an earlier bind would report that earlier tuple.
        when (searchObj.contentType) {
            SearchObject.SearchContent.NODE, SearchObject.SearchContent.RECENT_NODE -> {
                val node = searchObj.node
                val searchText = searchObj.searchText
                holder.bindNode(
                    node,
                    layer,
                    searchText,
                    content = searchObj.contentType
                )
                binding.contentLayout.setOnClickListener {
                    onNodeClick(data, it)
                }

                // The action button only gets a listener when bindNode has left it visible for
                // this content type.
                if (binding.imageButton.visibility == View.VISIBLE) {
                    binding.imageButton.setOnClickListener {
                        onActionClick(data, it)
                    }
                }
            }

            SearchObject.SearchContent.MAP -> {
                val title = binding.root.context.getString(StringIds.searchMapTitle)
                holder.setTitleText(title)
                binding.imageView.setImageResource(ResourceIdsB.searchMapIcon)
                binding.linearLayout.setBackgroundResource(ResourceIdsB.searchMapIconBackground)
                // Hiding the button and clearing its listener stops an action set during an
                // earlier node bind from firing on the map row.
                binding.imageButton.visibility = View.GONE
                binding.imageButton.setOnClickListener(null)
                binding.contentLayout.setOnClickListener {
                    onMapClick(data, it)
                }
            }

            // The current node shows its own name as the text instead of the search text, and its
            // click listener is cleared here.
            SearchObject.SearchContent.CURRENT_NODE -> {
                holder.bindNode(searchObj.node, layer, searchObj.node.getName())
                binding.contentLayout.setOnClickListener(null)
            }

            // Network entries are not listed in the node search.
            else -> {}
        }
    }

    override fun onBindChildViewHolder(
        holder: RecyclerView.ViewHolder,
        groupPosition: Int,
        childPosition: Int,
        flatPosition: Int
    ) {
        // The cast holds because onCreateChildViewHolder returns a SearchNodeViewHolder for every
        // child view type.
        bindChild(holder as SearchNodeViewHolder, groupPosition, childPosition, flatPosition)
    }

    override fun onFailedToRecycleChild(
        holder: RecyclerView.ViewHolder,
        groupPosition: Int,
        childPosition: Int,
        flatPosition: Int,
        recycled: Boolean
    ): Boolean {
        // Returns false for every child, so a holder that failed to recycle is not forced back
        // into the pool.
        return false
    }

    fun replaceItems(datas: List<Pair<SearchGroupType, List<Tuple<Layer, SearchObject>>>>) {
        items.clear()
        items.addAll(datas)
        // No diff is computed between the old and new lists, so the whole list is refreshed.
        notifyDataSetChanged()
    }
}
