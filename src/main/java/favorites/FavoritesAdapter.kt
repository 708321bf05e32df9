/*
 * Shows a flat list of favorite entries as three row kinds: group headers, node rows and a footer.
 * getItemViewType maps each item kind to a code, onCreateViewHolder builds the holder for that
 * code, and onBindViewHolder binds only when the holder and item kinds agree. The editable flag is
 * fixed at construction and switches node rows between a tappable row and an edit-mode button.
 * Every click in a node row goes to the one NodeClickListener, and replaceItems swaps the
 * adapter's own copy of the items and redraws every row.
 */
package favorites

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.async.getContextColor
import app.async.setSelectableBackground
import app.async.setSelectableBackgroundBorderless
import app.di.EntryPointHelper
import com.bumptech.glide.Glide
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.StringResourceIds
import com.obvitix.transitia.databinding.ItemFavoritesFooterBinding
import com.obvitix.transitia.databinding.ItemFavoritesHeaderGroupBinding
import com.obvitix.transitia.databinding.ItemFavoritesNodeNameBinding
import com.obvitix.transitia.model.`object`.favorite.IxvoToType
import com.obvitix.transitia.model.`object`.favorite.IxvoToTypeWithNodeListUIModel
import com.obvitix.transitia.model.`object`.node.Node
import com.obvitix.transitia.repository.CurrentAreaRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ui.network.BindingViewHolder

class FavoritesAdapter(
    private val editable: Boolean,
    datas: List<IxvoToTypeWithNodeListUIModel>,
    private var listener: NodeClickListener?

) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * toMutableList makes a separate copy, so later changes to the caller's list do not reach the
     * adapter; only replaceItems changes this copy.
     */
    private val items : MutableList<IxvoToTypeWithNodeListUIModel> = datas.toMutableList()

    companion object

    /**
     * Replaces all items and calls notifyDataSetChanged()
     */
    fun replaceItems(datas: List<IxvoToTypeWithNodeListUIModel>) {
        // Clearing first makes the contents exactly datas, and an empty list leaves no rows at
        // all.
        items.clear()
        items.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * All three node-row click paths report the same node through this one method, so the receiver
     * cannot tell which control was tapped.
     */
    interface NodeClickListener {
        fun onNodeSelected(node: Node)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * These codes must match the branches in onCreateViewHolder; for example, a Footer item at
     * position 5 yields 2, which creates a FooterViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        when (items[position]) {
            is IxvoToTypeWithNodeListUIModel.FavoriteType -> return 0
            is IxvoToTypeWithNodeListUIModel.FavoriteNode -> return 1
            is IxvoToTypeWithNodeListUIModel.Footer -> return 2
        }
    }

    /**
     * Each branch binds only when the item kind matches the holder; if they differ, the recycled
     * view keeps showing its previous content.
     */
    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when(vh) {
            is HeaderViewHolder -> {
                if(item is IxvoToTypeWithNodeListUIModel.FavoriteType)
                    vh.bindHeader(item.nodeFavType)
            }
            is NodeViewHolder -> {
                if(item is IxvoToTypeWithNodeListUIModel.FavoriteNode)
                    vh.bind(item.node, editable,  listener)
            }
            is FooterViewHolder -> {
                if(item is IxvoToTypeWithNodeListUIModel.Footer)
                    vh.bindEmptyState(item.isEmpty)
            }
        }
    }

    /**
     * Any code other than 0, 1 or 2 falls back to a header holder, and binding that holder then
     * does nothing unless the item is a FavoriteType.
     */
    override fun onCreateViewHolder(vg: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when(viewType) {
            0 -> return HeaderViewHolder(vg)
            1 -> return NodeViewHolder(vg)
            2 -> return FooterViewHolder(vg)
            else -> return HeaderViewHolder(vg)
        }
    }

    class HeaderViewHolder(vg: ViewGroup) : BindingViewHolder<ItemFavoritesHeaderGroupBinding>(vg, ItemFavoritesHeaderGroupBinding::inflate) {
        fun bindHeader(nodeFavType: IxvoToType) {
            val binding = binding as ItemFavoritesHeaderGroupBinding
            // The same drawable serves as the placeholder while loading and as the image shown
            // when the load fails.
            Glide.with(binding.icon).load(nodeFavType.iconUrl).placeholder(ResourceIdsB.favoriteTypeIconPlaceholder).error(ResourceIdsB.favoriteTypeIconPlaceholder).into(binding.icon)
            binding.title.text = nodeFavType.favTypeName
        }
    }

    class FooterViewHolder(vg: ViewGroup) : BindingViewHolder<ItemFavoritesFooterBinding>(vg, ItemFavoritesFooterBinding::inflate) {
        fun bindEmptyState(isEmpty: Boolean) {
            val binding = binding as ItemFavoritesFooterBinding
            // isEmpty selects the empty-state strings for both labels together.
            binding.secondLabel.setText(if(isEmpty) StringIds.footerSecondLabelEmpty else StringIds.footerSecondLabel)
            binding.firstLabel.setText(if(isEmpty) StringIds.footerFirstLabelEmpty else StringIds.footerFirstLabel)
        }
    }

    class NodeViewHolder(vg: ViewGroup) : BindingViewHolder<ItemFavoritesNodeNameBinding>(vg, ItemFavoritesNodeNameBinding::inflate) {

        /**
         * A Hilt entry point lets this holder, which is not injected itself, get
         * CurrentAreaRepository from the singleton graph.
         */
        @EntryPoint
        @InstallIn(SingletonComponent::class)
        interface NodeRepositoryProvider {
            fun getRepository(): CurrentAreaRepository
        }
        private val context: Context = itemView.context
        /**
         * The lookup is lazy, so it runs once, on the first bind that reads the repository, and
         * this holder reuses the result after that.
         */
        private val provider by lazy { EntryPointHelper.getEntryPoint(context, NodeRepositoryProvider::class.java) }
        private val repository by lazy { provider.getRepository() }
        fun bind(node: Node, editable: Boolean, listener: NodeClickListener?) {
            val binding = binding as ItemFavoritesNodeNameBinding
            Glide.with(binding.icon).load(node.iconSubUrl).placeholder(ResourceIdsB.nodeIconPlaceholder).error(ResourceIdsB.nodeIconPlaceholder).into(binding.icon)

            val isAvailable = node.isAvailable
            val row = binding.root
            // In edit mode the row gets a flat background and no row click. Because editable is
            // fixed for the whole adapter, a recycled holder never carries a row listener from the
            // other mode.
            if (editable) {
                row.setBackgroundColor(
                    row
                        .context
                        .getContextColor(StringResourceIds.itemBackgroundColor)
                )
            } else {
                row.setSelectableBackground()
                row.setOnClickListener { v: View ->
                    onNodeClick(
                        listener,
                        node,
                        v
                    )
                }
            }

            val tvSubtitle = binding.subtitle
            // An unavailable node shows a fixed string in place of its name.
            tvSubtitle.text = if (isAvailable) node.getName() else tvSubtitle.context.getText(StringIds.unavailableNodeName)
            tvSubtitle.setTextColor(tvSubtitle.context.getContextColor(StringResourceIds.primaryTextColor))

            val btnFav = binding.secondButton
            // secondButton is visible only for available nodes and firstButton only for
            // unavailable ones, so exactly one of the two is ever shown.
            btnFav.visibility = if (isAvailable) View.VISIBLE else View.GONE
            // The button gets a click handler only in edit mode; outside edit mode it is just
            // styled with a flat background.
            if (editable) {
                btnFav.setIcon(ResourceIdsB.editModeButtonIcon)
                btnFav.setSelectableBackgroundBorderless()
                btnFav.setOnClickListener { v: View ->
                    onButtonClick(
                        listener,
                        node,
                        v
                    )
                }
            } else {
                btnFav.setIcon(ResourceIdsB.nodeButtonIcon)
                btnFav.setBackgroundColor(btnFav.context.getContextColor(StringResourceIds.itemBackgroundColor))
            }

            val btnInfo = binding.firstButton
            btnInfo.visibility = if (isAvailable) View.GONE else View.VISIBLE
            // The info button reports the node through the same onNodeSelected call that the row
            // and the edit button use.
            btnInfo.setOnClickListener { v ->
                onInfoClick(listener, node, v)
            }

            binding.name.apply {
                // Only the node's first area is shown. When areaList is null or empty, both the
                // text and the id are null.
                val name = node.areaList?.firstOrNull()
                this.text = name?.getName()
                // The area label appears only when it is not the current area. For example, first
                // area id 7 with current id 7 hides it, while id 7 with current id 3 shows it.
                visibility = if(name?.id != repository.currentAreaId ) View.VISIBLE else View.GONE
            }

        }

        /**
         * Each of the three handlers only forwards the node to the listener, if one is set.
         */
        private fun onNodeClick(listener: NodeClickListener?, node: Node, v: View) {
            listener?.onNodeSelected(node)
        }

        private fun onInfoClick(listener: NodeClickListener?, node: Node, v: View) {
            listener?.onNodeSelected(node)
        }

        private fun onButtonClick(listener: NodeClickListener?, node: Node, v: View) {
            listener?.onNodeSelected(node)
        }
    }
}
