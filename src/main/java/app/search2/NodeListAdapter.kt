/*
 * RecyclerView adapter for a mixed search list made of a choose-on-map row, favorites and recent
 * headers, and node rows. Each Node carries its own itemViewType. getItemViewType turns it into an
 * int, onCreateViewHolder maps that int back through ViewType.fromType, and onBindViewHolder then
 * dispatches on the holder's class. The adapter keeps its own mutable node list and a highlight
 * string, and both setters can trigger a full rebind. Row and button clicks go to the optional
 * Listener, so a null listener makes them no-ops.
 */
package app.search2

import android.content.res.ColorStateList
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
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.StringResourceIds
import com.obvitix.transitia.databinding.ItemFavoritesNodeNameBinding
import com.obvitix.transitia.databinding.ItemSearchNodeHeaderBinding
import com.obvitix.transitia.model.`object`.node.Node
import com.obvitix.transitia.repository.CurrentAreaRepository
import ui.network.BindingViewHolder

class NodeListAdapter(datas: List<Node>, private var listener: Listener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * toMutableList makes a new list, so setNodes can clear and refill it without touching the
     * list the caller passed in.
     */
    private val nodes = datas.toMutableList()
    private var highlightText = ""

    /**
     * With shouldNotify = false the text is only stored. Rows pick it up on their next bind, for
     * example from the notify in setNodes.
     */
    fun setHighlightText(text: String, shouldNotify: Boolean = true) {
        this.highlightText = text

        if (shouldNotify) {
            notifyDataSetChanged()
        }
    }

    fun setNodes(datas: List<Node>) {
        nodes.clear()
        nodes.addAll(datas)
        notifyDataSetChanged()
    }

    interface Listener {
        fun onNodeSelected(node: Node)
        fun onHeaderClicked()
        fun onNodeRemoved(node: Node)
        fun onChooseOnMapClicked()
    }

    override fun getItemCount(): Int = nodes.size

    /**
     * Headers and the map row are Node entries too, so the int type comes from each node rather
     * than from its position.
     */
    override fun getItemViewType(position: Int): Int {
        return nodes[position].itemViewType.type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ChooseOnMapViewHolder) {
            holder.bind(listener)
        } else if (holder is HeaderViewHolder) {
            val viewType = nodes[position].itemViewType
            holder.bind(viewType == ViewType.FAVORITES_HEADER_VIEW, listener)
        } else if (holder is NodeViewHolder) {
            holder.bind(highlightText, nodes[position], listener)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // fromType never returns null because unknown ints fall back to NODE_VIEW, which keeps
        // this when exhaustive.
        return when (ViewType.fromType(viewType)) {
            ViewType.CHOOSE_ON_MAP_VIEW -> ChooseOnMapViewHolder(parent)
            ViewType.FAVORITES_HEADER_VIEW,
            ViewType.RECENT_HEADER_VIEW -> {
                HeaderViewHolder(parent)
            }
            ViewType.NODE_VIEW -> NodeViewHolder(parent)
        }
    }

    class ChooseOnMapViewHolder(parent: ViewGroup) :
        BindingViewHolder<ItemFavoritesNodeNameBinding>(parent, ItemFavoritesNodeNameBinding::inflate) {
        /**
         * The layout is shared with node rows, so both buttons are hidden here.
         */
        fun bind(listener: Listener?) {
            binding.root.setSelectableBackground()
            binding.root.setOnClickListener { listener?.onChooseOnMapClicked() }
            binding.container.setBackgroundResource(ResourceIdsB.containerBackground)
            binding.icon.setImageResource(ResourceIdsB.chooseOnMapIcon)
            binding.subtitle.setText(StringIds.chooseOnMapText)
            binding.secondButton.visibility = View.GONE
            binding.firstButton.visibility = View.GONE
        }
    }


    class NodeViewHolder(parent: ViewGroup) :
        BindingViewHolder<ItemFavoritesNodeNameBinding>(parent, ItemFavoritesNodeNameBinding::inflate) {

        private val context = itemView.context

        /**
         * The entry point lookup is lazy, so it runs on the first bind that reads repository
         * rather than when the holder is built.
         */
        private val service by lazy { EntryPointHelper.getEntryPoint(context, NodeService::class.java) }
        private val repository by lazy { service.repository }

        /**
         * Holders are recycled, so every view this touches is set in both branches. Favorites use
         * their type's iconSearchUrl. Other nodes use iconSubUrl, or their layer's iconSearchUrl
         * when iconSubUrl is null or blank.
         */
        fun bind(
            highlightText: String,
            node: Node,
            listener: Listener?
        ) {
            val isFavorite = node.ixvoToType != null
            val url = if (isFavorite) {
                node.ixvoToType?.iconSearchUrl
            } else if (node.iconSubUrl.isNullOrBlank()) {
                node.nodeLayer()?.iconSearchUrl
            } else {
                node.iconSubUrl
            }
            val placeholderResId = if (isFavorite) {
                ResourceIdsB.favoriteNodeIcon
            } else {
                ResourceIdsB.defaultNodeIcon
            }
            with(binding.icon) {
                if (node.isRecentSearch) {
                    // Clearing Glide first stops a load still pending from this holder's previous
                    // node from replacing the static recent-search icon.
                    Glide.with(this).clear(this)
                    setImageResource(ResourceIdsB.recentSearchIcon)
                    imageTintList =
                        ColorStateList.valueOf(context.getContextColor(StringResourceIds.recentIconColor))
                } else {
                    // The tint is reset because a recycled holder may still carry the
                    // recent-search tint.
                    imageTintList = null
                    // A null url falls to the placeholder through the error drawable, which is the
                    // same resource.
                    Glide.with(this).load(url).placeholder(placeholderResId)
                        .error(placeholderResId).into(this)
                }
            }
            with(binding.root) {
                setSelectableBackground()
                setOnClickListener { listener?.onNodeSelected(node) }
            }
            with(binding.subtitle) {
                if (node.isRecentSearch) {
                    text = node.getName()
                    setTextColor(context.getContextColor(StringResourceIds.textColor))
                    binding.secondButton.visibility = View.VISIBLE
                    binding.secondButton.setIcon(ResourceIdsB.removeIcon)
                    binding.secondButton.setBackgroundColor(
                        this@NodeViewHolder.context.getContextColor(StringResourceIds.removeButtonBackground)
                    )
                    // The remove button is rebound on each bind, so it always reports the node
                    // currently shown.
                    binding.secondButton.setOnClickListener {
                        listener?.onNodeRemoved(node)
                    }
                } else {
                    val name = node.getName()
                    // With a blank search text, the whole name is passed as the highlight string.
                    val highlightString = highlightText.ifBlank {
                        node.getName()
                    }
                    val highlightColor =
                        itemView.context.getContextColor(StringResourceIds.highlightColor)
                    val textColor =
                        itemView.context.getContextColor(StringResourceIds.textColor)
                    text = TextFormatter.highlightText(
                        name,
                        highlightString,
                        highlightColor,
                        textColor
                    )
                    // Hidden explicitly so a holder reused from a recent-search row does not keep
                    // its remove button.
                    binding.secondButton.visibility = View.GONE
                }
            }
            with(binding.name) {
                text = node.areaList?.firstOrNull()?.getName()
                // The area name is only shown when it differs from the current area
                visibility =
                    if (node.areaList?.firstOrNull()?.id == repository.currentAreaId) View.GONE
                    else View.VISIBLE
            }
        }

        /**
         * Resolved through EntryPointHelper from the view's context, because the holder is created
         * by the adapter rather than injected.
         */
        interface NodeService {
            val repository: CurrentAreaRepository
        }
    }

    class HeaderViewHolder(parent: ViewGroup) :
        BindingViewHolder<ItemSearchNodeHeaderBinding>(parent, ItemSearchNodeHeaderBinding::inflate) {
        /**
         * Only the favorites header shows its button, yet the click listener is set on both header
         * kinds.
         */
        fun bind(isFavorites: Boolean, listener: Listener?) {
            binding.titleText.setText(
                if (isFavorites) StringIds.favoritesTitle
                else StringIds.recentTitle
            )
            with(binding.button) {
                visibility = if (isFavorites) View.VISIBLE else View.GONE
                setOnClickListener { listener?.onHeaderClicked() }
            }
        }
    }

    enum class ViewType(val type: Int) {
        CHOOSE_ON_MAP_VIEW(0),
        FAVORITES_HEADER_VIEW(1),
        RECENT_HEADER_VIEW(2),
        NODE_VIEW(3);

        companion object {
            private val enumMap = ViewType.values().associateBy(ViewType::type)
            /**
             * enumMap is built once from the declared ints, so fromType(2) gives
             * RECENT_HEADER_VIEW and any unlisted value such as 7 gives NODE_VIEW.
             */
            fun fromType(type: Int) = enumMap[type] ?: NODE_VIEW
        }
    }
}
