/*
 * Shows booking search results as one expandable section: a single header group exists whenever
 * there is at least one network, and each network becomes a child row under it. A network with no
 * trips gets a compact network card. A network with trips gets a ticket card that holds a nested
 * TimetableAdapter list, scrolled to its first available trip. Taps leave through two optional
 * callbacks: NetworkTripListener receives trip picks and the ticket card's action button, and
 * NetworkClickListener receives taps on the compact card. updateData swaps the list in place and
 * redraws every row.
 */
package app.booking.list

import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import app.async.networkLayer
import app.async.networkSystem
import ui.network.BindingViewHolder
import app.expandable.ExpandableRecyclerAdapter
import com.bumptech.glide.Glide
import com.obvitix.transitia.ResourceIdsB
import com.obvitix.transitia.StringResourceIds
import com.obvitix.transitia.databinding.ItemBookingNetworkSearchResultBinding
import com.obvitix.transitia.databinding.ItemBookingTicketSearchResultBinding
import com.obvitix.transitia.databinding.ItemSingleLineTextH2Binding
import com.obvitix.transitia.model.`object`.booking.NetworkTrip
import com.obvitix.transitia.model.`object`.data.TDataManager
import com.obvitix.transitia.model.`object`.network.BookingNetwork
import java.time.Instant

class NetworkAdapter(
    datas: List<BookingNetwork>,
    currentInstant: Instant,
    listener: NetworkTripListener?,
    clickListener: NetworkClickListener?
): ExpandableRecyclerAdapter() {

    /**
     * Receives trip picks from a ticket card's nested list and taps on its action button; both are
     * dropped while listener is null.
     */
    interface NetworkTripListener {
        fun onTripSelected(network: BookingNetwork, networkTrip: NetworkTrip)
        fun onNetworkClicked(network: BookingNetwork)
    }
    /**
     * Receives taps on the compact card shown for a network that has no trips.
     */
    interface NetworkClickListener {
        fun onNetworkClick(bookingNetwork: BookingNetwork)
    }

    companion object {
        private const val TYPE_NO_TRIPS_TEXT = 1
        private const val TYPE_TRIP_LIST = 2
    }

    /**
     * A copy of the constructor list, so later changes to datas by the caller do not reach the
     * adapter until updateData is called.
     */
    private val networks: MutableList<BookingNetwork> = datas.toMutableList()
    /**
     * Reference time handed to each TimetableAdapter built in onBindChildViewHolder; replaced by
     * updateData.
     */
    private var currentInstant = currentInstant

    private var listener: NetworkTripListener? = listener
    private var clickListener: NetworkClickListener? = clickListener

    init {
        // Ids come from getGroupId and getChildId, which return positions, so after updateData the
        // row at index 2 keeps id 2 even if it now shows a different network.
        setHasStableIds(true)
    }

    private fun onTripSelected(network: BookingNetwork, networkTrip: NetworkTrip) {
        listener?.onTripSelected(network, networkTrip)
    }

    /**
     * Routes the ticket card's action button to NetworkTripListener.onNetworkClicked;
     * onNetworkClicked below sends compact-card taps to the separate NetworkClickListener instead.
     */
    private fun onNetworkSelected(network: BookingNetwork, view: View) {
        listener?.onNetworkClicked(network)
    }
    private fun onNetworkClicked(network: BookingNetwork, view: View) {
        clickListener?.onNetworkClick(network)
    }

    /**
     * Clears and refills the same list, then redraws the whole adapter; an empty datas drops the
     * group count to 0, so nothing is shown.
     */
    fun updateData(datas: List<BookingNetwork>, currentInstant: Instant) {
        val networks = this.networks
        networks.clear()
        networks.addAll(datas)
        this.currentInstant = currentInstant
        notifyDataSetChanged()
    }

    /**
     * The type is picked by the network at childPosition alone. A position past the list falls
     * back to the base class's type, which onCreateChildViewHolder maps to a ticket card unless it
     * equals one of the two constants.
     */
    override fun getChildType(groupPosition: Int, childPosition: Int): Int {
        val network = networks.getOrNull(childPosition)

        return if (network != null) {
            if (network.networkTrips.isEmpty()) TYPE_NO_TRIPS_TEXT
            else TYPE_TRIP_LIST
        } else super.getChildType(groupPosition, childPosition)
    }

    /**
     * Every network is a child of the one group, so groupPosition is not consulted.
     */
    override fun getChildCount(groupPosition: Int): Int {
        return networks.size
    }

    override fun getGroupCount(): Int {
        // At most one group: the header exists only when there is at least one network to list
        // beneath it.
        return if (networks.isEmpty()) 0 else 1
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun isGroupSelectable(groupPosition: Int): Boolean {
        return true
    }

    /**
     * Every group uses the single-line text header, whatever viewType is.
     */
    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TextViewHolder(
            parent
        )
    }

    /**
     * No trips gives the compact card, trips give the ticket card, and any other type also gives a
     * ticket card.
     */
    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            TYPE_TRIP_LIST -> TicketViewHolder(parent)
            TYPE_NO_TRIPS_TEXT -> NetworkViewHolder(parent)
            else -> TicketViewHolder(parent)
        }
    }

    fun bindTextHolder(holder: TextViewHolder, groupPosition: Int, childPosition: Int) {
        // The header depends only on the first network. If it has no trips, the header shows its
        // system's name from TDataManager; otherwise it shows a localized message. For example, a
        // first network with three trips shows the message even when later networks have none.
        val network = networks.firstOrNull()

        if (network != null) {

            if (network.networkTrips.isEmpty()) {
                val system = TDataManager.getInstance().getSystem(network.systemId)

                if (system != null) {
                    holder.bindText(system.name)
                }
            } else {
                val message = holder.itemView.context.getString(StringResourceIds.SearchYieldsOtherNetworkTicketsFormat)
                holder.bindText(message)
            }

        }
    }

    /**
     * Returning false keeps the header holder out of recycling; canRecycleViewHolder calls this
     * only for a TextViewHolder.
     */
    fun canRecycleHolder(holder: TextViewHolder,groupPosition: Int, childPosition: Int, viewType: Int, isLastChild: Boolean):Boolean {
        return false
    }

    override fun onBindGroupViewHolder(holder: RecyclerView.ViewHolder, groupPosition: Int, viewType: Int) {
        bindTextHolder(holder as TextViewHolder, groupPosition, viewType)
    }

    override fun onBindChildViewHolder(
        holder: RecyclerView.ViewHolder,
        groupPosition: Int,
        childPosition: Int,
        viewType: Int
    ) {
        // Returns early for a position past the list, leaving the holder's previous content in
        // place.
        val network = networks.getOrNull(childPosition) ?: return

        // A new TimetableAdapter is built on every bind with this network's trips and the current
        // reference time; its item callback reports the chosen trip together with its network.
        when(holder) {
            is TicketViewHolder -> holder.bind(
                    network,
                    TimetableAdapter(
                            network.networkTrips,
                            currentInstant
                    ) {
                        onTripSelected(network, it)
                    },
                    { view -> onNetworkSelected(network, view) }
                )
            is NetworkViewHolder -> holder.bind(
                    network
            ) { view -> onNetworkClicked(network, view) }

        }
    }

    override fun canRecycleViewHolder(
        holder: RecyclerView.ViewHolder?,
        groupPosition: Int,
        childPosition: Int,
        viewType: Int,
        isLastChild: Boolean
    ): Boolean {
        // Only header holders are checked through canRecycleHolder; every child holder may be
        // recycled.
        if (holder !is TextViewHolder) return true
        return canRecycleHolder(holder, groupPosition, childPosition, viewType, isLastChild)
    }

    /**
     * Header row holding one line of text.
     */
    class TextViewHolder(
        parent: ViewGroup
    ) : BindingViewHolder<ItemSingleLineTextH2Binding>(
        parent,
        ItemSingleLineTextH2Binding::inflate
    ) {

        fun bindText(text: CharSequence?) {
            binding.textView.text = text
        }
    }

    /**
     * Compact card for a network without trips; the whole card is the click target.
     */
    class NetworkViewHolder(
        parent: ViewGroup
    ) : BindingViewHolder<ItemBookingNetworkSearchResultBinding>(
        parent,
        ItemBookingNetworkSearchResultBinding::inflate
    ) {


        fun bind(
            bookingNetwork: BookingNetwork,
            listener: View.OnClickListener?
        ) {
            // The network name goes to the subtitle view and the info text to the title view.
            binding.subtitle.text = bookingNetwork.name
            binding.title.text = bookingNetwork.info

            // Divider tint: system theme first, then the network's own theme
            bookingNetwork.networkSystem()?.theme?.primaryColor?.let { iconTint ->
                DrawableCompat.setTint(binding.topDivider.background, iconTint)
            }

            bookingNetwork.theme?.primaryColor?.let { iconTint ->
                DrawableCompat.setTint(binding.topDivider.background, iconTint)
            }

            // Icon loading
            Glide.with(binding.icon)
                .r(bookingNetwork.networkLayer()?.iconUrl)
                .m(ResourceIdsB.DefaultNetworkIcon)
                .k(ResourceIdsB.DefaultNetworkIcon)
                .B0(binding.icon)

            // Main Action
            binding.root.setOnClickListener(listener)
        }
    }

    /**
     * Card for a network with trips: the network header, an action button and a nested list of its
     * trips.
     */
    class TicketViewHolder(
        parent: ViewGroup
    ) : BindingViewHolder<ItemBookingTicketSearchResultBinding>(
        parent,
        ItemBookingTicketSearchResultBinding::inflate
    ) {

        /**
         * Returns the index of the first trip whose isAvailable is true, or 0 when there is none.
         * For example, [unavailable, unavailable, available] gives 2, and an all-unavailable or
         * empty list gives 0 rather than -1.
         */
        private fun findFirstAvailableIndex(ticketList: List<NetworkTrip>): Int {
            val firstIndex = ticketList.indexOfFirst { trip -> trip.isAvailable }

            return if (firstIndex < 0) {
                0
            } else {
                firstIndex
            }
        }

        fun bind(
            bookingNetwork: BookingNetwork,
            networkTripsAdapter: TimetableAdapter,
            listener: View.OnClickListener?
        ) {
            binding.networkResult.subtitle.text = bookingNetwork.name
            binding.networkResult.title.text = bookingNetwork.info

            // Unlike the compact card, the divider tint here comes only from the network's
            // blockColor, with no system theme step.
            bookingNetwork.theme?.blockColor?.let { iconTint ->
                DrawableCompat.setTint(binding.networkResult.topDivider.background, iconTint)
            }

            // Icon loading
            Glide.with(binding.networkResult.icon)
                .r(bookingNetwork.networkLayer()?.iconUrl)
                .m(ResourceIdsB.DefaultNetworkIcon)
                .k(ResourceIdsB.DefaultNetworkIcon)
                .B0(binding.networkResult.icon)

            // Only the action button, not the whole card, receives the network click.
            binding.actionButton.setOnClickListener(listener)

            // Computed from the adapter's trips and then used to scroll the nested list so that
            // the first available trip comes into view.
            val firstAvailableIndex = findFirstAvailableIndex(networkTripsAdapter.getTrips())

            binding.resultList.adapter = networkTripsAdapter
            binding.resultList.smoothScrollToPosition(firstAvailableIndex)
        }
    }

}
