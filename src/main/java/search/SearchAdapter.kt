/*
 * Lists search results as (layer, search object) pairs filtered out of an untyped list, using a
 * network row for NETWORK and RECENT_NETWORK content and a stop row for everything else. Each bind
 * wires the whole row to onSelectElement with its current position, and a network row's button to
 * onClickElement. The system given to the constructor or setSystem goes along with every callback;
 * while it is null, row taps are dropped, but button taps still report it as null.
 */
package search

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.search.SearchNetworkViewHolder
import app.search.SearchNodeViewHolder
import com.obvitix.transitia.databinding.ElementSearchListTransparentBinding
import com.obvitix.transitia.databinding.ItemSearchNetworkBinding
import com.obvitix.transitia.model.`object`.layer.Layer
import com.obvitix.transitia.model.`object`.search.SearchObject
import com.obvitix.transitia.model.`object`.system.System

/**
 * Search results of one system: each item pairs a layer with the found object (a network row for
 * networks, a stop row for everything else). A tap selects the item; a network row's button (shown
 * for recent networks) reports a click on the element.
 */
class SearchAdapter(
    private val context: Context,
    items: List<Any?>?,
    private var system: System?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnClickElementListener {
        fun onClickElement(contentType: SearchObject.SearchContent?, system: System?, pair: Pair<Layer, SearchObject>?)

        fun onSelectElement(contentType: SearchObject.SearchContent, index: Int, system: System, pair: Pair<Layer, SearchObject>)
    }

    /**
     * Only the filtered pairs are kept, so positions count from them, not from the list passed in.
     */
    private var items: List<Pair<Layer, SearchObject>> = toPairs(items)
    private var listener: OnClickElementListener? = null

    /** Replaces the list; the items are the (layer, search object) pairs SearchManager gives. */
    fun setItems(items: List<Any?>?) {
        this.items = toPairs(items)
        notifyDataSetChanged()
    }

    fun setSystem(system: System) {
        this.system = system
        notifyDataSetChanged()
    }

    fun setOnElementClickListener(listener: OnClickElementListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int = items.size

    /**
     * The row type is chosen from the search object, not the layer; every content type other than
     * the two network ones gets the stop layout.
     */
    override fun getItemViewType(position: Int): Int = when (items[position].second.contentType) {
        SearchObject.SearchContent.NETWORK, SearchObject.SearchContent.RECENT_NETWORK -> TYPE_NETWORK
        else -> TYPE_NODE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_NETWORK) {
            SearchNetworkViewHolder(ItemSearchNetworkBinding.inflate(inflater, parent, false).root)
        } else {
            SearchNodeViewHolder(ElementSearchListTransparentBinding.inflate(inflater, parent, false).root)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val pair = items[position]
        val searchObject = pair.second
        val contentType = searchObject.contentType
        when (holder) {
            is SearchNetworkViewHolder -> {
                holder.bindNetwork(searchObject.network, pair.first, contentType)
                holder.binding.button.setOnClickListener {
                    // Unlike a row tap, this passes the system even when none is set.
                    listener?.onClickElement(contentType, system, pair)
                }
            }
            is SearchNodeViewHolder -> {
                // A result with no node skips bindNode; a missing search text is passed as an
                // empty string.
                searchObject.node?.let { holder.bindNode(it, pair.first, searchObject.searchText ?: "", content = contentType) }
            }
        }
        holder.itemView.setOnClickListener {
            // The system is read at tap time, so a later setSystem applies to rows already bound;
            // with none set the tap does nothing.
            val currentSystem = system ?: return@setOnClickListener
            // The position is read when tapped, so it matches the row's place after any list
            // change since the bind.
            listener?.onSelectElement(contentType, holder.bindingAdapterPosition, currentSystem, pair)
        }
    }

    companion object {
        private const val TYPE_NODE = 0
        private const val TYPE_NETWORK = 1

        /**
         * Keeps only android.util.Pair items whose second is a SearchObject; nulls, other types
         * and other pairs are dropped, and a null list gives an empty one. For example,
         * [Pair(layer, obj), "x", null] yields one pair. The first element's type is not checked.
         */
        @Suppress("UNCHECKED_CAST")
        private fun toPairs(items: List<Any?>?): List<Pair<Layer, SearchObject>> =
            items.orEmpty().filterIsInstance<Pair<*, *>>().filter { it.second is SearchObject }
                .map { it as Pair<Layer, SearchObject> }
    }
}
