package app.booking.list

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.support.DateTimeUtils
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.databinding.ItemBookingTimeBinding
import com.obvitix.transitia.model.`object`.booking.NetworkTrip
import com.obvitix.transitia.model.`object`.network.BookingNetwork
import java.time.Instant
import ui.network.BindingViewHolder

/**
 * RecyclerView Adapter for displaying booking time trips.
 */
class BookingTimeAdapter(
    private var network: BookingNetwork? = null,
    private var currentInstant: Instant = Instant.now(),
    private var tripClickListener: TripClickListener? = null,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun interface TripClickListener {
        fun onTripClick(network: BookingNetwork, trip: NetworkTrip)
    }

    /**
     * Bind trip data to view holder.
     */
    fun bindTrip(holder: BookingTimeViewHolder, position: Int) {
        // With no network the adapter reports zero items, so this return is only reached if a bind
        // races a cleared network.
        val network = this.network ?: return
        val trip = network.networkTrips.getOrNull(position) ?: return

        holder.bind(trip, currentInstant, network.currentServerTimeInstant) { view ->
            // Clicks are ignored once the adapter's network has been cleared
            if (this.network != null) {
                // The captured network, not the current field, is passed, so a click reports the
                // network this row was bound with.
                tripClickListener?.onTripClick(network, trip)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BookingTimeViewHolder {
        return BookingTimeViewHolder(parent)
    }

    /**
     * Update the network data and refresh the list.
     */
    fun updateNetwork(network: BookingNetwork?, currentInstant: Instant) {
        this.network = network
        this.currentInstant = currentInstant
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return network?.networkTrips?.size ?: 0
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        bindTrip(holder as BookingTimeViewHolder, position)
    }

    class BookingTimeViewHolder(parent: ViewGroup) : BindingViewHolder<ItemBookingTimeBinding>(
        parent,
        ItemBookingTimeBinding::inflate
    ) {
        fun bind(
            networkTrip: NetworkTrip,
            currentInstant: Instant,
            bookingWindowEndInstant: Instant?,
            listener: View.OnClickListener?,
        ) {
            val view = binding
            // Get start and end instants for time display
            val startAtInstant = networkTrip.getStartAtInstant()
            val endAtInstant = networkTrip.getEndAtInstant()
            // The fallback is read at bind time, so rebinding the same row can give a different
            // countdown.
            val bookingStartAtInstant = bookingWindowEndInstant ?: Instant.now()
            val bookingEndAtInstant = networkTrip.getBookingEndAtInstant()

            // Formatted start time
            view.note.text = startAtInstant?.let {
                DateTimeUtils.formatTimeRange(view.root.context, it, currentInstant)
            }

            // Display end time with icon
            if (endAtInstant != null) {
                view.icon.visibility = View.VISIBLE
                view.startTime.text = DateTimeUtils.formatTimeRange(view.root.context, endAtInstant, currentInstant)
            } else {
                // The end time text is cleared here, so a recycled row holds no stale text
                // behind the hidden icon.
                view.icon.visibility = View.GONE
                view.startTime.text = null
            }

            // Handle availability: show button or label
            if (networkTrip.isAvailable) {
                view.button.visibility = View.VISIBLE
                view.label.visibility = View.GONE
            } else {
                // INVISIBLE rather than GONE keeps the button's space so unavailable rows line up
                // with available ones.
                view.button.visibility = View.INVISIBLE
                view.label.visibility = View.VISIBLE
            }

            // Calculate and display booking end time countdown
            if (bookingEndAtInstant != null) {
                // Calculate time remaining in milliseconds directly from Instants
                val remainingMillis = bookingEndAtInstant.toEpochMilli() - bookingStartAtInstant.toEpochMilli()
                val remainingSeconds = remainingMillis / 1000

                // A sub-minute remainder (including a truncated 59 s) shows as 1 minute rather
                // than 0.
                val totalMinutes = (remainingSeconds / 60).toInt().takeIf { it != 0 } ?: 1
                val totalHours = (remainingSeconds / 3600).toInt()

                // Hide container if the booking window has closed or time is too far in the future
                if (remainingMillis <= 0 || totalHours > 24) {
                    view.container.visibility = View.INVISIBLE
                } else {
                    view.container.visibility = View.VISIBLE
                    // Whole hours win over minutes once at least one hour remains, so 90 minutes
                    // reads as 1 hour.
                    view.endTime.text = if (totalHours > 0) {
                        view.root.context.getString(StringIds.end_booking_by_hours_label, totalHours)
                    } else {
                        view.root.context.getString(StringIds.end_booking_by_minutes_label, totalMinutes)
                    }
                }
            } else {
                view.container.visibility = View.INVISIBLE
            }

            // The listener is set on every bind because recycled holders would otherwise keep the
            // previous trip's click handler.
            view.button.setOnClickListener(listener)
        }
    }
}
