/*
 * Feeds a RecyclerView from one list of Network rows, where each row's itemViewType picks its
 * kind: network cards, an ads header, hint rows, a footer guide and an empty or loading
 * placeholder. setData replaces the list and appends the footer. addViewTypeItem inserts extra
 * rows at positions found from where the network rows sit. A route info hint asked for before any
 * network exists is parked in pendingViewType until the next setData. Location, node id, ad state,
 * app state, loading and replaced networks travel as typed payloads through notifyItemChanged, and
 * the payload overload of onBindViewHolder applies each one to the matching holder. Full binds
 * read the theme, loading flag, node id and location kept in the adapter's fields, and taps leave
 * through ItemActionListener.
 */
package networklist

import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.animation.ActivityAnimator
import util.ContextUtils.findActivity
import app.async.getContextColor
import app.core.util.WebViewLauncher
import app.graphics.ColorBlender
import app.support.IntentFactory
import app.theme.data.ViaBlendMode
import colors.ColorUtils
import co.belbevia.viaadsdigital.data.request.NodeRequest
import co.belbevia.viaadsdigital.view.PrireNiaView
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.ColorResourceIds
import com.obvitix.transitia.databinding.ElementHeaderListBinding
import com.obvitix.transitia.databinding.ElementNetworkListBinding
import com.obvitix.transitia.databinding.ItemAppHintFavoriteNodeGuideBinding
import com.obvitix.transitia.databinding.ItemAppHintNetworkFooterGuideBinding
import com.obvitix.transitia.databinding.ItemAppHintRequestForVehicleGuideBinding
import com.obvitix.transitia.databinding.ItemAppHintRouteInfoGuideBinding
import com.obvitix.transitia.databinding.ItemEmptyWithLoadingBinding
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.network.Network
import com.obvitix.transitia.model.`object`.system.System
import com.obvitix.transitia.model.`object`.theme.Theme
import views.backgroundDesignColor
import ads.AdsState
import validation.UrlValidator
import logging.Logger
import org.xms.g.maps.model.LatLng
import ui.network.BindingViewHolder
import ui.network.NetworkViewHolder
import app.core.util.LifecycleBackgroundObserver

class NetworkListAdapter(
    private var system: System?,
    datas: List<Network>,
    private var listener: ItemActionListener?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A copy of the constructor list, so later changes to the caller's list do not reach the
     * adapter. The constructor adds no footer row; only setData appends one.
     */
    private val items = ArrayList(datas)
    /**
     * Last loading state, read by every full bind of network and empty rows. setLoading also
     * pushes it to visible rows as a Boolean payload.
     */
    private var loading: Boolean = false
    /**
     * Holds at most one deferred row type; in the code shown only ROUTE_INFO_GUIDE_VIEW sets it,
     * when no network row exists yet. setData consumes it.
     */
    private var pendingViewType: ItemViewType? = null
    /**
     * Latest node id, kept so that a header bound later in full gets it through bindAds and not
     * only through the payload sent when it changed.
     */
    private var currentNodeId: SystemLayerNodeId? = null
    /**
     * Latest user position, used in the same way as currentNodeId when the header is fully bound.
     */
    private var currentLocation: LatLng? = null

    /**
     * A null location is ignored, so the last known position stays in place and nothing is
     * rebound.
     */
    fun updateLocation(location: Location?) {
        if (location != null) {
            val latlng = LatLng(location.latitude, location.longitude)
            currentLocation = latlng
            items.forEachIndexed { index, network ->
                if (network.itemViewType == ItemViewType.BELBEVIA_FAN_ADS) {
                    // The LatLng payload reaches the payload overload of onBindViewHolder, which
                    // copies only the coordinates into the ads view instead of rebinding the whole
                    // header.
                    notifyItemChanged(index, latlng)
                }
            }
        }
    }

    /**
     * A null node id is ignored and the previous one is kept.
     */
    fun updateNodeId(nodeId: SystemLayerNodeId?) {
        if (nodeId != null) {
            currentNodeId = nodeId
            items.forEachIndexed { index, network ->
                if (network.itemViewType == ItemViewType.BELBEVIA_FAN_ADS) {
                    // The payload is the converted NodeRequest, not the id itself, because the
                    // payload overload only matches NodeRequest.
                    notifyItemChanged(index, nodeId.toNodeRequest())
                }
            }
        }
    }

    /**
     * Replace an existing item at [index] and notify UI that the item's content has changed.
     */
    fun replaceItem(index: Int, item: Network) {
        // An index outside the list is silently ignored. For example, index 5 in a list of 5 rows
        // does nothing.
        if (index in 0 until items.size) {
            items[index] = item
            // Passing the item as payload routes the update to eta and switch on the network
            // holder, so the rest of the card is not rebound.
            notifyItemChanged(index, item)
        }
    }

    /**
     * Order matters here: the footer is appended before the pending type is applied, so a deferred
     * route info hint is placed against the new networks. If the new data still has no network,
     * addViewTypeItem parks the type again.
     */
    fun setData(system: System?, nodeId: SystemLayerNodeId?, datas: List<Network>) {
        this.system = system
        this.currentNodeId = nodeId
        items.clear()
        items.addAll(datas)
        items.add(Network().apply { itemViewType = ItemViewType.NETWORK_FOOTER_GUIDE_VIEW })
        val targetItem = pendingViewType
        if (targetItem != null) {
            // Cleared before the call because addViewTypeItem may store the same type again.
            // Clearing afterwards would erase that new deferral.
            pendingViewType = null
            addViewTypeItem(targetItem)
        }
        // A full refresh because the whole list was replaced, so no finer notification could
        // describe the change.
        notifyDataSetChanged()
    }

    fun updateAdsState(prireNiaState: AdsState) {
        // Only BELBEVIA_FAN_ADS rows get the payload; other rows are left untouched.
        items.forEachIndexed { index, item ->
            if (item.itemViewType == ItemViewType.BELBEVIA_FAN_ADS) {
                notifyItemChanged(index, prireNiaState)
            }
        }
    }

    /** Tells the ads view in the header whether the app went to the background, as an AppState payload. */
    fun setAppState(appState: LifecycleBackgroundObserver.AppState) {
        items.forEachIndexed { index, item ->
            if (item.itemViewType == ItemViewType.BELBEVIA_FAN_ADS) {
                notifyItemChanged(index, appState)
            }
        }
    }

    /** Rebinds every row once the wall dialog a guide row opened has closed. */
    fun refreshWall() {
        notifyDataSetChanged()
    }

    /** Rebinds the network row equal to [network] with it; a network not listed is ignored. */
    fun updateNetwork(network: Network) {
        // Only NETWORK_VIEW rows are searched, so a row of another kind that compares equal is
        // skipped, and the first match wins.
        val index = items.indexOfFirst { it == network && it.itemViewType == ItemViewType.NETWORK_VIEW }
        if (index >= 0) {
            replaceItem(index, network)
        }
    }

    /**
     * Inserts one synthetic row of the given kind. Most kinds are added at most once, because
     * alreadyEnsured is checked against the whole list before the when. NETWORK_VIEW ignores that
     * check and can add duplicates.
     */
    fun addViewTypeItem(itemViewType: ItemViewType) {
        val alreadyEnsured =
            items.any { item -> item.itemViewType == itemViewType }
        when (itemViewType) {
            ItemViewType.BELBEVIA_FAN_ADS -> {
                if (alreadyEnsured) return
                // Holds -1 when no network row is seen. That makes the fallback target 0, so the
                // ads row goes to the top.
                var firstNetworkPosition = -1
                var networkCount = 0
                var routeInfoPosition = -1
                // The scan counts network rows and keeps only the first one's index, skips other
                // kinds, and stops at the first route info hint. For example, with [FAVORITE_NODE,
                // NETWORK_VIEW, ROUTE_INFO_GUIDE_VIEW, NETWORK_VIEW, footer] it finds route info
                // at 2 and inserts the ads row at 3.
                for ((index, item) in items.withIndex()) {
                    if (item.itemViewType == ItemViewType.NETWORK_VIEW) {
                        networkCount += 1
                        if (networkCount <= 1) {
                            firstNetworkPosition = index
                        }
                        continue
                    }
                    if (item.itemViewType == ItemViewType.ROUTE_INFO_GUIDE_VIEW) {
                        routeInfoPosition = index
                        break
                    }
                }
                // After the route info guide if present, else after the first network (or at the top)
                val targetPosition =
                    if (routeInfoPosition >= 0) routeInfoPosition + 1 else firstNetworkPosition + 1
                insertItem(
                    targetPosition,
                    Network().apply { this.itemViewType = ItemViewType.BELBEVIA_FAN_ADS },
                )
            }

            ItemViewType.FAVORITE_NODE -> {
                // The favorite node hint always becomes the first row, ahead of any ads or network
                // rows.
                if (alreadyEnsured) return
                insertItem(
                    0,
                    Network().apply { this.itemViewType = ItemViewType.FAVORITE_NODE },
                )
            }

            ItemViewType.REQUEST_FOR_VEHICLE_GUIDE_VIEW -> {
                if (alreadyEnsured) return
                // The hint goes at the first network's own index, so it sits directly above that
                // network. With no network row, nothing is inserted and nothing is deferred.
                val insertPosition = items.indexOfFirst { item ->
                    item.itemViewType == ItemViewType.NETWORK_VIEW
                }
                if (insertPosition >= 0) {
                    val network = items[insertPosition]
                    // The hint is only shown when the first network allows vehicle requests; later
                    // networks are not checked.
                    if (network.isAllowRequestForVehicle) {
                        insertItem(
                            insertPosition,
                            Network().apply { this.itemViewType = ItemViewType.REQUEST_FOR_VEHICLE_GUIDE_VIEW },
                        )
                    }
                }
            }

            ItemViewType.NETWORK_VIEW -> {
                // Appends a blank NETWORK_VIEW row after the last existing one; when there is no
                // network row at all, nothing happens.
                val lastNetworkPosition =
                    items.indexOfLast { item ->
                        item.itemViewType == ItemViewType.NETWORK_VIEW
                    }
                if (lastNetworkPosition >= 0) {
                    insertItem(
                        lastNetworkPosition + 1,
                        Network().apply { this.itemViewType = ItemViewType.NETWORK_VIEW },
                    )
                }
            }

            ItemViewType.ROUTE_INFO_GUIDE_VIEW -> {
                if (alreadyEnsured) return
                val insertPosition = items.indexOfFirst { item ->
                    item.itemViewType == ItemViewType.NETWORK_VIEW
                }
                // Placed right after the first network. For example, a network at index 1 puts the
                // hint at index 2.
                if (insertPosition >= 0) {
                    insertItem(
                        insertPosition + 1,
                        Network().apply { this.itemViewType = ItemViewType.ROUTE_INFO_GUIDE_VIEW },
                    )
                } else {
                    // Deferred until setData brings networks. A later deferral of another type
                    // would overwrite this one, since only one type is held.
                    pendingViewType = itemViewType
                }
            }

            ItemViewType.NETWORK_FOOTER_GUIDE_VIEW -> {
                // Footer is managed during data assembly to keep it last.
            }

            ItemViewType.EMPTY_VIEW -> {
                if (alreadyEnsured) return
                // Added only while there is no network row. It goes at items.size, after every
                // current row.
                if (items.none { item -> item.itemViewType == ItemViewType.NETWORK_VIEW }) {
                    insertItem(
                        items.size,
                        Network().apply { this.itemViewType = ItemViewType.EMPTY_VIEW },
                    )
                }
            }
        }
    }

    fun indexOfViewType(itemViewType: ItemViewType): Int {
        // Returns the first row of the given kind, or -1 when there is none.
        items.forEachIndexed { index, item ->
            if (item.itemViewType == itemViewType) return index
        }
        return -1
    }

    fun removeViewType(itemViewType: ItemViewType) {
        // Removes only the first matching row. The early return also stops the iteration right
        // after the list has changed.
        items.forEachIndexed { index, item ->
            if (item.itemViewType == itemViewType) {
                removeItemAt(index)
                return
            }
        }
    }

    fun getItems(): List<Network> {
        // Returns the live backing list, not a copy, so callers see later changes made by the
        // adapter.
        return items
    }

    fun removeItemAt(index: Int) {
        items.removeAt(index)
        // The range update rebinds every row that moved up. For example, removing index 1 from 5
        // rows leaves 4 and rebinds rows 1 to 3, which refreshes the positions captured by the
        // click listeners in onBindViewHolder.
        notifyItemRemoved(index)
        notifyItemRangeChanged(index, itemCount - index)
    }

    private fun insertItem(index: Int, item: Network) {
        // A negative index is dropped. Every insert triggers a full refresh instead of
        // notifyItemInserted.
        if (index < 0) return
        items.add(index, item)
        notifyDataSetChanged()
    }

    /**
     * With notifyItem false only the stored flag changes, and visible rows keep their old state
     * until their next full bind.
     */
    fun setLoading(loading: Boolean, notifyItem: Boolean) {
        this.loading = loading
        if (notifyItem) {
            items.forEachIndexed { index, item ->
                if (item.itemViewType == ItemViewType.NETWORK_VIEW ||
                    item.itemViewType == ItemViewType.EMPTY_VIEW
                ) {
                    notifyItemChanged(index, loading)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        // Ids are the row positions, so a row's id changes whenever rows are inserted or removed
        // before it.
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        val network = items[position]
        // The enum's int code is the RecyclerView view type, and onCreateViewHolder maps it back
        // through fromType.
        return network.itemViewType.type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> {
                // Node id and location come from the adapter's fields, so a header bound after
                // scrolling still carries the last values pushed by updateNodeId and
                // updateLocation.
                holder.bindAds(currentNodeId, currentLocation)
                system?.theme
                    ?.let { theme ->
                        holder.bindTheme(theme)
                    }
                // The first network's theme is applied after the system theme. When that network
                // has no theme, or there is no network, bindTheme(null) keeps the system theme
                // color.
                val firstNetworkPosition =
                    items.indexOfFirst { item ->
                        item.itemViewType == ItemViewType.NETWORK_VIEW
                    }
                val firstNetwork = if (firstNetworkPosition >= 0) items.getOrNull(firstNetworkPosition) else null
                holder.bindTheme(firstNetwork?.theme)
            }

            is FavoriteNodeViewHolder -> {
                system?.theme
                    ?.let { theme ->
                        holder.bindTheme(theme)
                    }
            }

            is RequestVehicleViewHolder -> {
                system?.theme
                    ?.let { theme ->
                        holder.bindTheme(theme)
                    }
            }

            is NetworkViewHolder -> {
                // The click lambdas below capture this bind's position and network. They stay
                // valid only until the row is bound again.
                items.getOrNull(position)
                    ?.let { network ->
                        holder.loading(loading)
                        // The system theme is applied before data and refreshTheme. With a null
                        // system, the holder keeps whatever theme it had.
                        system?.theme?.let { theme ->
                            holder.theme(theme)
                        }
                        holder.data(network)
                        holder.refreshTheme()
                        holder.onFavoriteClickListener {
                            listener?.onItemSelected(position, network)
                        }
                        holder.setOnSwitchClickListener {
                            listener?.onItemRemoveRequested(position, network)
                        }
                        holder.onButtonClickListener {
                            listener?.onNetworkClicked(network)
                        }
                        holder.onHintClickListener {
                            listener?.onGuideDismissed()
                        }
                    }
            }

            is RouteInfoViewHolder -> {
                system?.theme
                    ?.let { theme ->
                        holder.bindTheme(theme)
                    }
            }

            is FooterViewHolder -> {
                holder.bindButton()
            }

            is EmptyViewHolder -> {
                // With a null system nothing is bound here, so both the theme and the loading
                // state are left as they were.
                system?.theme?.let { theme ->
                    holder.bindThemeAndLoading(theme, loading)
                }
            }

            else -> Unit
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // Any unknown code falls back to NETWORK_VIEW through fromType.
        val viewTypeEnum = ItemViewType.fromType(viewType)
        return when (viewTypeEnum) {
            ItemViewType.BELBEVIA_FAN_ADS -> HeaderViewHolder(parent)
            ItemViewType.FAVORITE_NODE -> FavoriteNodeViewHolder(parent)
            ItemViewType.REQUEST_FOR_VEHICLE_GUIDE_VIEW -> RequestVehicleViewHolder(parent)
            ItemViewType.NETWORK_VIEW -> {
                val view = ElementNetworkListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                NetworkViewHolder(view)
            }

            ItemViewType.ROUTE_INFO_GUIDE_VIEW -> RouteInfoViewHolder(parent)
            ItemViewType.NETWORK_FOOTER_GUIDE_VIEW -> FooterViewHolder(parent)
            ItemViewType.EMPTY_VIEW -> EmptyViewHolder(parent)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // With no payloads this falls through to the full bind; otherwise every payload is
        // applied in order, so several partial updates coalesced into one bind are all kept.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        // Each payload acts only on its matching holder type. A payload that reaches another
        // holder, or an unlisted payload type, is ignored and does not fall back to a full bind.
        for (payload in payloads) when {
            payload is Network -> {
                if (holder is NetworkViewHolder) {
                    holder.eta(payload)
                    // Only ETA and visibility are refreshed from a replaced network; the rest of
                    // the card keeps its last full bind.
                    holder.switch(payload.isVisible)
                }
            }

            // The loading flag is applied to both network and empty rows, matching the rows that
            // setLoading notifies.
            payload is Boolean -> {
                if (holder is NetworkViewHolder) {
                    holder.loading(payload)
                } else if (holder is EmptyViewHolder) {
                    holder.setLoadingVisible(payload)
                }
            }
            payload is AdsState -> {
                if (holder is HeaderViewHolder) {
                    ((holder.binding as ElementHeaderListBinding).adsView).state = payload
                }
            }
            payload is LifecycleBackgroundObserver.AppState -> {
                if (holder is HeaderViewHolder) {
                    ((holder.binding as ElementHeaderListBinding).adsView).setAppBackground(payload == LifecycleBackgroundObserver.AppState.BACKGROUND)
                }
            }
            payload is NodeRequest -> {
                if (holder is HeaderViewHolder) {
                    ((holder.binding as ElementHeaderListBinding).adsView).currentSlnd = payload
                }
            }
            payload is LatLng -> {
                if (holder is HeaderViewHolder) {
                    ((holder.binding as ElementHeaderListBinding).adsView).apply {
                        // Coordinates are narrowed from Double to Float because the ads view
                        // stores them as floats.
                        currentLatOfUser = payload.latitude.toFloat()
                        currentLngOfUser = payload.longitude.toFloat()
                    }
                }
            }
        }
    }

    /**
     * The type codes must stay unique: associateBy keeps only the last entry per code, so a
     * duplicate would hide a kind from fromType.
     */
    enum class ItemViewType(
        val type: Int,
    ) {
        BELBEVIA_FAN_ADS(0),
        FAVORITE_NODE(1),
        REQUEST_FOR_VEHICLE_GUIDE_VIEW(2),
        NETWORK_VIEW(3),
        ROUTE_INFO_GUIDE_VIEW(4),
        NETWORK_FOOTER_GUIDE_VIEW(5),
        EMPTY_VIEW(6),
        ;

        companion object {
            private val enumMap: Map<Int, ItemViewType> = ItemViewType.entries.associateBy { it.type }

            /**
             * Unknown codes map to NETWORK_VIEW; for example, fromType(9) returns NETWORK_VIEW.
             */
            fun fromType(type: Int): ItemViewType = enumMap[type] ?: NETWORK_VIEW
        }
    }

    class HeaderViewHolder(
        parent: ViewGroup,
    ) : BindingViewHolder<ElementHeaderListBinding>(parent, HeaderInflater.instance) {
        /**
         * Configures the ads view on every full bind: node request, user coordinates (null when
         * unknown), banner size, and ad unit ids read from string resources. It also installs a
         * fresh click listener.
         */
        fun bindAds(id: SystemLayerNodeId?, lng: LatLng?) {
            (binding as ElementHeaderListBinding).adsView.apply {
                currentSlnd = id?.toNodeRequest()
                currentLatOfUser = lng?.latitude?.toFloat()
                currentLngOfUser = lng?.longitude?.toFloat()
                adMobBannerSize = PrireNiaView.AdMobBannerSize.NORMAL
                bannerAdsUnitId = context.getString(StringIds.banner_ads_unit_id)
                adMobNativeAdsUnitId = context.getString(StringIds.admob_native_ads_unit_id)
                inMobiNativeAdsUnitId = context.getString(StringIds.inmobi_native_ads_unit_id)
                pangleNativeAdsUnitId = context.getString(StringIds.pangle_native_ads_unit_id)
                omnikubBannerHomeAdsUnitId = context.getString(StringIds.omnikub_banner_home_ads_unit_id)
                anymindBannerAdsUnitId = context.getString(StringIds.anymind_banner_ads_unit_id)
                anymindBannerAmazonAdsUnitId = context.getString(StringIds.anymind_banner_amazon_ads_unit_id)
                anymindNativeAdsUnitId = context.getString(StringIds.anymind_native_ads_unit_id)
                anymindBannerGamUnitId = context.getString(StringIds.anymind_banner_gam_unit_id)
                setOnPrireNiaInteractionListener(
                    object : PrireNiaView.OnPrireNiaInteractionListener {
                        override fun onAdsClicked(adsLink: String) {
                            try {
                                // Blank links are ignored. Web URLs open through WebViewLauncher,
                                // and any other URI goes out as an ACTION_VIEW intent from the
                                // hosting activity.
                                if (adsLink.isBlank()) return
                                if (UrlValidator.isWebUrl(adsLink)) {
                                    WebViewLauncher.openUrl(context, adsLink)
                                } else {
                                    // When no activity can be found from the context, the click
                                    // does nothing.
                                    findActivity(context)?.let {
                                        it.startActivity(
                                            Intent(Intent.ACTION_VIEW).apply {
                                                data = Uri.parse(adsLink)
                                            },
                                        )
                                    }
                                }
                            } catch (e: Exception) {
                                // Any failure is logged and swallowed, so a link that no app can
                                // handle does not crash the list.
                                Logger.d(e)
                            }
                        }

                        override fun onAdTypeChanged(adType: PrireNiaView.AdType) {
                        }
                    },
                )
            }
        }

        /**
         * A null theme leaves the header's current background; otherwise the block color is
         * applied.
         */
        fun bindTheme(theme: Theme?) {
            theme?.let {
                (binding as ElementHeaderListBinding).root.setBackgroundColor(it.blockColor)

            }
        }

        /**
         * Stateless inflater shared through instance by every header holder; it only forwards to
         * the generated binding's inflate.
         */
        private class HeaderInflater : Function3<LayoutInflater, ViewGroup?, Boolean, ElementHeaderListBinding> {
            override fun invoke(
                inflater: LayoutInflater,
                parent: ViewGroup?,
                attach: Boolean,
            ): ElementHeaderListBinding = ElementHeaderListBinding.inflate(inflater, parent, attach)

            companion object {
                val instance = HeaderInflater()
            }
        }
    }

    class FavoriteNodeViewHolder(
        parent: ViewGroup,
    ) : BindingViewHolder<ItemAppHintFavoriteNodeGuideBinding>(parent, FavoriteNodeInflater.instance) {
        /**
         * Uses the theme's secondary colors for the hint background and message text; a null theme
         * leaves both as they are.
         */
        fun bindTheme(theme: Theme?) {
            theme?.let {
                (binding as ItemAppHintFavoriteNodeGuideBinding).root.setBackgroundColor(it.secondaryColor)
                (binding as ItemAppHintFavoriteNodeGuideBinding).messageText.setTextColor(theme.secondaryTextColor)
            }
        }

        /**
         * Shared, stateless inflater for the favorite node hint binding, in the same pattern as
         * the header's.
         */
        private class FavoriteNodeInflater : Function3<LayoutInflater, ViewGroup?, Boolean, ItemAppHintFavoriteNodeGuideBinding> {
            override fun invoke(
                inflater: LayoutInflater,
                parent: ViewGroup?,
                attach: Boolean,
            ): ItemAppHintFavoriteNodeGuideBinding = ItemAppHintFavoriteNodeGuideBinding.inflate(inflater, parent, attach)

            companion object {
                val instance = FavoriteNodeInflater()
            }
        }
    }

    class RequestVehicleViewHolder(
        parent: ViewGroup,
    ) : BindingViewHolder<ItemAppHintRequestForVehicleGuideBinding>(parent, RequestVehicleInflater.instance) {
        /**
         * Same coloring rule as the favorite hint: secondary background, secondary text color, and
         * nothing changes for null.
         */
        fun bindTheme(theme: Theme?) {
            theme?.let {
                (binding as ItemAppHintRequestForVehicleGuideBinding).root.setBackgroundColor(it.secondaryColor)
                (binding as ItemAppHintRequestForVehicleGuideBinding).messageText.setTextColor(theme.secondaryTextColor)
            }
        }

        /**
         * Shared, stateless inflater for the vehicle request hint binding.
         */
        private class RequestVehicleInflater : Function3<LayoutInflater, ViewGroup?, Boolean, ItemAppHintRequestForVehicleGuideBinding> {
            override fun invoke(
                inflater: LayoutInflater,
                parent: ViewGroup?,
                attach: Boolean,
            ): ItemAppHintRequestForVehicleGuideBinding = ItemAppHintRequestForVehicleGuideBinding.inflate(inflater, parent, attach)

            companion object {
                val instance = RequestVehicleInflater()
            }
        }
    }

    class RouteInfoViewHolder(
        parent: ViewGroup,
    ) : BindingViewHolder<ItemAppHintRouteInfoGuideBinding>(parent, RouteInfoInflater.instance) {
        /**
         * Same coloring rule as the other hint rows, applied to the route info hint.
         */
        fun bindTheme(theme: Theme?) {
            theme?.let {
                (binding as ItemAppHintRouteInfoGuideBinding).root.setBackgroundColor(it.secondaryColor)
                (binding as ItemAppHintRouteInfoGuideBinding).messageText.setTextColor(theme.secondaryTextColor)
            }
        }

        /**
         * Shared, stateless inflater for the route info hint binding.
         */
        private class RouteInfoInflater : Function3<LayoutInflater, ViewGroup?, Boolean, ItemAppHintRouteInfoGuideBinding> {
            override fun invoke(
                inflater: LayoutInflater,
                parent: ViewGroup?,
                attach: Boolean,
            ): ItemAppHintRouteInfoGuideBinding = ItemAppHintRouteInfoGuideBinding.inflate(inflater, parent, attach)

            companion object {
                val instance = RouteInfoInflater()
            }
        }
    }

    class EmptyViewHolder(
        parent: ViewGroup,
    ) : BindingViewHolder<ItemEmptyWithLoadingBinding>(parent, EmptyInflater.instance) {
        /**
         * Taken once from the inflated root view and used to resolve color resources for the
         * loading tint.
         */
        private val context: Context =
            (binding as ItemEmptyWithLoadingBinding).root.context

        fun bindThemeAndLoading(
            theme: Theme?,
            loading: Boolean,
        ) {
            (binding as ItemEmptyWithLoadingBinding).apply {
                // The theme color is set before the dividers are tinted, because
                // applyLoadingBackground derives the tint from the root's backgroundDesignColor.
                theme?.let {
                    root.setBackgroundColor(it.secondaryColor)
                    message.setTextColor(it.secondaryTextColor)
                }
                // Loading and message are exclusive: loading true shows the container and hides
                // the message, and false does the opposite.
                message.isVisible = !loading
                container.isVisible = loading
                applyLoadingBackground(firstDivider)
                applyLoadingBackground(secondDivider)
            }
        }

        /**
         * Payload path: switches visibility only, without touching colors or divider tints.
         */
        fun setLoadingVisible(loading: Boolean) {
            (binding as ItemEmptyWithLoadingBinding).apply {
                message.isVisible = !loading
                container.isVisible = loading
            }
        }

        /**
         * Picks the accent by base lightness: a light base uses the light accent with SOFT_LIGHT,
         * and a dark base uses the dark accent with MULTIPLY. The two colors are then blended into
         * the view's background.
         */
        private fun applyLoadingBackground(view: View) {
            val baseColor = (binding as ItemEmptyWithLoadingBinding).root.backgroundDesignColor
            val isLightBaseColor = ColorUtils.isLightColor(baseColor)
            val accentColorResId =
                if (isLightBaseColor) ColorResourceIds.loading_accent_on_light else ColorResourceIds.loading_accent_on_dark
            val accentColor = context.getContextColor(accentColorResId)
            val blendMode =
                if (isLightBaseColor) ViaBlendMode.SOFT_LIGHT else ViaBlendMode.MULTIPLY
            val backgroundColor = ColorBlender.blend(baseColor, accentColor, blendMode)
            view.setBackgroundColor(backgroundColor)
        }

        /**
         * Shared, stateless inflater for the empty/loading binding.
         */
        private class EmptyInflater : Function3<LayoutInflater, ViewGroup?, Boolean, ItemEmptyWithLoadingBinding> {
            override fun invoke(
                inflater: LayoutInflater,
                parent: ViewGroup?,
                attach: Boolean,
            ): ItemEmptyWithLoadingBinding = ItemEmptyWithLoadingBinding.inflate(inflater, parent, attach)

            companion object {
                val instance = EmptyInflater()
            }
        }
    }

    class FooterViewHolder(
        parent: ViewGroup,
    ) : BindingViewHolder<ItemAppHintNetworkFooterGuideBinding>(parent, FooterInflater.instance) {
        /**
         * Each bind replaces the button's click listener. A tap starts the guide screen from
         * IntentFactory and then runs the open animation on the same context.
         */
        fun bindButton() {
            (binding as ItemAppHintNetworkFooterGuideBinding).apply {
                actionButton.setOnClickListener {
                    it.context.startActivity(IntentFactory.createGuideIntent(it.context))
                    ActivityAnimator.animateOpen(it.context)
                }
            }
        }

        /**
         * Shared, stateless inflater for the footer guide binding.
         */
        private class FooterInflater : Function3<LayoutInflater, ViewGroup?, Boolean, ItemAppHintNetworkFooterGuideBinding> {
            override fun invoke(
                inflater: LayoutInflater,
                parent: ViewGroup?,
                attach: Boolean,
            ): ItemAppHintNetworkFooterGuideBinding = ItemAppHintNetworkFooterGuideBinding.inflate(inflater, parent, attach)

            companion object {
                val instance = FooterInflater()
            }
        }
    }

    /**
     * Receives row actions from network cards. The adapter's listener may be null, in which case
     * every tap is dropped.
     */
    interface ItemActionListener {
        /**
         * Called from the card's switch control with the position and network captured at bind
         * time.
         */
        fun onItemRemoveRequested(
            position: Int,
            data: Network,
        )

        /**
         * Called from the card's favorite control, again with the bind-time position.
         */
        fun onItemSelected(
            position: Int,
            data: Network,
        )

        fun onNetworkClicked(network: Network)

        /**
         * Called when the hint on a network card is tapped.
         */
        fun onGuideDismissed()
    }
}
