/*
 * Shows timetable trips as single text rows, each with the trip's start time formatted against the
 * currentInstant given at construction. The trip list is fixed for the adapter's life, as no
 * method replaces it. A tap on a row passes its trip to the TimetableTripClickListener, if one is
 * set.
 */
package app.booking.list

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.support.DateTimeUtils
import com.obvitix.transitia.databinding.ItemBookingTimetableBinding
import com.obvitix.transitia.model.`object`.booking.NetworkTrip
import java.time.Instant
import ui.network.BindingViewHolder

/**
 * Adapter for displaying timetable trips
 */
class TimetableAdapter(
    val trips: List<NetworkTrip>,
    private var currentInstant: Instant,
    private var listener: TimetableTripClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun interface TimetableTripClickListener {
        fun onTripClick(trip: NetworkTrip)
    }

    fun bindTrip(holder: TimetableViewHolder, position: Int) {
        // getOrNull returns early for a position with no trip, leaving the row as last bound.
        val trip =  trips.getOrNull(position) ?: return

        holder.bind(trip, currentInstant) { _ ->
            listener?.onTripClick(trip)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TimetableViewHolder {
        return TimetableViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return trips.size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        bindTrip(holder as TimetableViewHolder, position)
    }

    class TimetableViewHolder(parent: ViewGroup) : BindingViewHolder<ItemBookingTimetableBinding>(
        parent,
        ItemBookingTimetableBinding::inflate
    ) {
        fun bind(networkTrip: NetworkTrip, currentInstant: Instant, listener: View.OnClickListener?) {
            binding.text.apply {
                // Unavailable trips render disabled, and a disabled view does not deliver its
                // click to the listener.
                isEnabled = networkTrip.isAvailable
                // A trip with no start instant sets the text to null, clearing a recycled row.
                text = networkTrip.getStartAtInstant()?.let {
                    DateTimeUtils.formatTimeRange(context, it, currentInstant)
                }
                setOnClickListener(listener)
            }
        }
    }
}
