/*
 * Sets up a LockableRecyclerView with a NetworkListAdapter and a line-and-dot item decoration,
 * then forwards data, location, node selection, ads and display-flag changes to the adapter. The
 * adapter and decoration exist only after setupRecyclerView, so every forwarding call before that
 * does nothing. The adapter takes the callback when it is built, so setCallback must come before
 * setupRecyclerView to take effect. onAppStateChanged finds the ads header on screen and tells its
 * ads view whether the app is in the background.
 */
package app.ui.network

import android.content.Context
import android.location.Location
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.async.disableChangeAnimations
import app.async.getContextColor
import app.core.util.LifecycleBackgroundObserver.AppState
import app.billing.storage.IxvoToTypeDao
import com.obvitix.transitia.ResourceIdsA
import com.obvitix.transitia.StringResourceIds
import com.obvitix.transitia.databinding.ElementHeaderListBinding
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.network.Network
import com.obvitix.transitia.model.`object`.system.System
import com.obvitix.transitia.view.recyclerview.LockableRecyclerView
import i.AdsState
import networklist.NetworkListAdapter

class NetworkListController(mContext: Context) : BannerCardBase(mContext) {

    /**
     * Null until setupRecyclerView runs; every public method reaches it through a safe call.
     */
    private var adapter: NetworkListAdapter? = null
    private var itemDecoration: IxvoToTypeDao? = null
    private var callback: NetworkListAdapter.ItemActionListener? = null
    private var recyclerView: LockableRecyclerView? = null

    override fun setupRecyclerView(recyclerView: RecyclerView) {
        val lineColor = context.getContextColor(StringResourceIds.networkLineColor)
        val lineWidth = context.resources.getDimensionPixelSize(ResourceIdsA.networkLineWidth)
        val dotSize = context.resources.getDimensionPixelSize(ResourceIdsA.networkDotSize)
        val dotColor = context.getContextColor(StringResourceIds.networkDotColor)
        val dotBorderColor = context.getContextColor(StringResourceIds.networkDotBorderColor)
        val dotBorderSize = context.resources.getDimensionPixelSize(ResourceIdsA.networkDotBorderSize)

        // The colours and sizes come from resources, and bindSystem can later replace the colour
        // with the system theme's secondary colour.
        itemDecoration = IxvoToTypeDao(
            lineColor = lineColor,
            lineWidth = lineWidth,
            dotSize = dotSize,
            dotColor = dotColor,
            dotBorderColor = dotBorderColor,
            dotBorderSize = dotBorderSize
        )

        // Built with whatever system and callback are stored at this moment; later setCallback
        // calls do not reach this adapter.
        adapter = NetworkListAdapter(system, mutableListOf(), callback = callback).apply {
            setHasStableIds(true)
        }

        // The cast throws if the view passed in is not a LockableRecyclerView.
        this.recyclerView = recyclerView as LockableRecyclerView

        this.recyclerView?.apply {
            disableChangeAnimations()
            itemAnimator = null
            overScrollMode = View.OVER_SCROLL_NEVER
            adapter = this@NetworkListController.adapter
            itemDecoration?.let { addItemDecoration(it) }
        }
    }

    fun setItemType(itemViewType: NetworkListAdapter.ItemViewType) {
        adapter?.addViewTypeItem(itemViewType)
    }

    fun getItems() = adapter?.getItems().orEmpty()

    fun refreshAll() {
        adapter?.run {
            notifyDataSetChanged()
        }
    }

    fun updateNetworks(networks: List<Network>) {
        networks.forEach { network ->
            adapter?.run {
                // Only the first item equal to the network with the NETWORK_VIEW type is
                // refreshed. The network is passed as the payload, so the adapter can bind only
                // the change.
                val pos = getItems().indexOfFirst { it as Network == network && (it).itemViewType == NetworkListAdapter.ItemViewType.NETWORK_VIEW }
                if (pos >= 0) {
                    notifyItemChanged(pos, network)
                }
            }
        }
    }

    fun removeItemType(itemViewType: NetworkListAdapter.ItemViewType) {
        adapter?.removeViewType(itemViewType)
    }


    fun updateLocation(location: Location?) {
        adapter?.updateLocation(location)
    }

    fun selectNode(id: SystemLayerNodeId?) {
        adapter?.updateNodeId(id)
    }

    fun setCallback(callback: NetworkListAdapter.ItemActionListener?) {
        this.callback = callback
    }

    fun bindSystem(system: System?, id: SystemLayerNodeId?, networks: List<Network>) {
        system?.theme?.let { theme ->
            itemDecoration?.setColor(theme.secondaryColor)
        }

        // Kept here so an adapter built later by setupRecyclerView starts from the last bound
        // system.
        this.system = system
        this.networks = networks
        adapter?.setData(system, id, networks)
    }

    fun updateAdsState(prireNiaState: AdsState) {
        adapter?.updateAdsState(prireNiaState)
    }

    fun setDisplayFlags(enableAds: Boolean, enableCombineViews: Boolean) {
        adapter?.setLoading(enableAds, enableCombineViews)
    }

    private var system: System? = null
    private var networks: List<Network> = emptyList()

    /**
     * Returns itself so calls can be chained.
     */
    fun onAppStateChanged(appState: AppState): NetworkListController {
        val position =
            adapter?.indexOfViewType(NetworkListAdapter.ItemViewType.BELBEVIA_FAN_ADS) ?: -1
        // The position is -1 when there is no adapter or no ads item, and then nothing changes.
        if (position >= 0) {
            // This returns no holder when the row is not laid out, so an off-screen ads view is
            // not updated.
            val headerHolder = recyclerView?.findViewHolderForAdapterPosition(position)
            // ads view is only show in Header view type.
            if (headerHolder is NetworkListAdapter.HeaderViewHolder) {
                val headerHolderBinding = (headerHolder.binding as ElementHeaderListBinding)

                headerHolderBinding.adsView.setAppBackground(appState == AppState.BACKGROUND)
            }
        }

        return this
    }

    fun removeNetwork(network: Network) {
        adapter?.run {
            // Uses the same matching rule as updateNetworks and replaces the first match with the
            // given network object.
            val pos = getItems().indexOfFirst { it as Network == network && (it).itemViewType == NetworkListAdapter.ItemViewType.NETWORK_VIEW }
            if (pos >= 0) {
                replaceItem(pos, network as Any)
            }
        }
    }
}
