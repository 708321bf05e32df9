package bookinglist

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.booking.list.BookingTimeAdapter
import com.obvitix.transitia.databinding.ItemBookingTicketSearchResultBinding
import com.obvitix.transitia.model.`object`.booking.NetworkTrip
import com.obvitix.transitia.model.`object`.network.BookingNetwork
import java.time.Instant
import ui.network.BindingViewHolder

/**
 * The trip search results: one row per booking network, with the network's trips listed under
 * its header. The times are shown against the given reference instant (the start of the chosen
 * day).
 */
class BookingListAdapter(
    private var items: List<BookingNetwork>,
    private var currentInstant: Instant,
    private val listener: Listener,
    private val networkSelectedListener: OnNetworkSelectedListener,
) : RecyclerView.Adapter<BookingListAdapter.NetworkViewHolder>() {

    interface Listener {
        fun onBookingNetworkClick(bookingNetwork: BookingNetwork)

        fun onNetworkTripClick(bookingNetwork: BookingNetwork, networkTrip: NetworkTrip)
    }

    fun interface OnNetworkSelectedListener {
        fun onNetworkSelected(bookingNetwork: BookingNetwork)
    }

    /**
     * A null list empties the results.
     */
    fun updateItems(items: List<BookingNetwork>?, currentInstant: Instant) {
        this.items = items.orEmpty()
        this.currentInstant = currentInstant
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NetworkViewHolder =
        NetworkViewHolder(parent)

    override fun onBindViewHolder(holder: NetworkViewHolder, position: Int) {
        val network = items[position]
        holder.binding.networkResult.title.text = network.name
        // The header picks the network as the search filter; the action button opens the
        // network's own booking times.
        holder.binding.networkResult.root.setOnClickListener {
            networkSelectedListener.onNetworkSelected(network)
        }
        holder.binding.actionButton.setOnClickListener {
            listener.onBookingNetworkClick(network)
        }
        holder.binding.resultList.adapter = BookingTimeAdapter(network, currentInstant) { bookingNetwork, trip ->
            listener.onNetworkTripClick(bookingNetwork, trip)
        }
    }

    class NetworkViewHolder(parent: ViewGroup) : BindingViewHolder<ItemBookingTicketSearchResultBinding>(
        parent,
        ItemBookingTicketSearchResultBinding::inflate
    )
}
