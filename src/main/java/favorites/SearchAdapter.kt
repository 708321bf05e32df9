/*
 * Lists search-result nodes in a single row kind and highlights the current query inside each
 * name. items is the adapter's own copy, replaced through replaceItems, and highlightText is one
 * value shared by every row bind. setHighlightText with notify false only stores the text, so a
 * following replaceItems can redraw once with both changes. A tap on a row sends its node to
 * SearchNodeClickListener.
 */
package favorites

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.async.getContextColor
import app.async.nodeLayer
import app.async.setSelectableBackground
import app.di.EntryPointHelper
import app.support.TextFormatter
import com.bumptech.glide.Glide
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.StringResourceIds
import com.obvitix.transitia.databinding.ItemFavoritesNodeNameBinding
import com.obvitix.transitia.model.`object`.node.Node
import com.obvitix.transitia.repository.CurrentAreaRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ui.network.BindingViewHolder

class SearchAdapter(
    datas: List<Node>,
    private var listener: SearchNodeClickListener?

) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items : MutableList<Node> = datas.toMutableList()
    /**
     * The field starts empty, and rows bound before any setHighlightText call receive that empty
     * query.
     */
    private var highlightText: String = ""


    /**
     * When notify is false, rows already on screen keep their old highlight until they are bound
     * again.
     */
    fun setHighlightText(text: String, notify: Boolean = true) {
        highlightText = text
        if(notify)
            notifyDataSetChanged()
    }
    fun replaceItems(datas: List<Node>) {
        items.clear()
        items.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * Declared as a fun interface, so callers can pass a lambda.
     */
    fun interface SearchNodeClickListener {
        fun onNodeSelected(node: Node)
    }

    override fun getItemCount(): Int {
        return items.size
    }


    /**
     * onCreateViewHolder only ever creates a SearchViewHolder, so this branch always matches.
     */
    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int) {
        when(vh) {
            is SearchViewHolder -> vh.bind(highlightText, items[position],  listener)
        }
    }

    override fun onCreateViewHolder(vg: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SearchViewHolder(vg)
    }

    class SearchViewHolder(vg: ViewGroup) : BindingViewHolder<ItemFavoritesNodeNameBinding>(vg, ItemFavoritesNodeNameBinding::inflate) {
        @EntryPoint
        @InstallIn(SingletonComponent::class)
        interface SearchRepositoryProvider {
            fun getRepository(): CurrentAreaRepository
        }
        private val context: Context = itemView.context
        private val provider by lazy { EntryPointHelper.getEntryPoint(context, SearchRepositoryProvider::class.java) }
        private val repository by lazy { provider.getRepository() }
        fun bind(highlightText: String, node: Node, listener: SearchNodeClickListener?) {
            val binding = binding as ItemFavoritesNodeNameBinding
            // A favorite type's icon wins even when its URL is null
            val iconUrl = if (node.ixvoToType != null) {
                node.ixvoToType?.iconUrl
            } else if (!node.iconSubUrl.isNullOrBlank()) {
                node.iconSubUrl
            } else {
                // This is the last fallback; if it is null too, Glide shows the error drawable.
                node.nodeLayer()?.iconSearchUrl
            }

            Glide.with(binding.icon).load(iconUrl).placeholder(ResourceIdsB.nodeIconPlaceholder).error(ResourceIdsB.nodeIconPlaceholder).into(binding.icon)

            val row = binding.root
            row.setSelectableBackground()
            row.setOnClickListener { v: View ->
                onItemClick(
                    listener,
                    node,
                    v
                )
            }

            val tvSubtitle = binding.subtitle
            // The query is highlighted in highlightTextColor and the rest of the name is drawn in
            // primaryTextColor.
            tvSubtitle.text = TextFormatter.highlightText(
                node.getName(),
                highlightText,
                itemView.context.getContextColor(StringResourceIds.highlightTextColor),
                itemView.context.getContextColor(StringResourceIds.primaryTextColor)
            )

            // In this list the button gets no click listener, so the row click is the only way a
            // node is selected.
            val btnInfo = binding.secondButton
            btnInfo.setIcon(ResourceIdsB.nodeButtonIcon)
            btnInfo.setBackgroundColor(context.getContextColor(StringResourceIds.itemBackgroundColor))


            binding.name.apply {
                val name = node.areaList?.firstOrNull()
                this.text = name?.getName()
                // This uses the same rule as the favorites list: the area label shows only when
                // the first area's id differs from the current area id.
                visibility = if(name?.id != repository.currentAreaId ) View.VISIBLE else View.GONE
            }

        }
        private fun onItemClick(listener: SearchNodeClickListener?, node: Node, v: View) {
            listener?.onNodeSelected(node)
        }

    }
}
