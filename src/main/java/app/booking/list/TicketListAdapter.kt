/*
 * Shows booking tickets in a RecyclerView in one of two modes fixed at construction: with
 * showFooter, each ticket row uses the active ticket layout and one footer row follows the last
 * ticket; without it, each row uses the history layout. The adapter holds its own mutable list of
 * tickets, which setTickets replaces in full. Taps and actions go to the TicketActionListener.
 * updateTimeRemaining writes a new remaining time into a ticket and sends it as a change payload,
 * which the payload overload of onBindViewHolder applies without a full rebind.
 */
package app.booking.list

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.feature.RedemptionStatus
import app.support.DateTimeUtils
import app.support.formatInstant
import com.obvitix.transitia.databinding.ItemButtonBookingFooterBinding
import com.obvitix.transitia.databinding.ItemHistoryTicketBinding
import com.obvitix.transitia.databinding.ItemTicketBinding
import com.obvitix.transitia.model.`object`.booking.BookingTicket
import com.obvitix.transitia.model.`object`.booking.BookingTicketId
import ui.network.BindingViewHolder

class TicketListAdapter(
    datas: List<BookingTicket>,
    private val showFooter: Boolean,
    private var listener: TicketActionListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_TICKET = 0
        private const val TYPE_HISTORY_TICKET = 1
        private const val TYPE_FOOTER = 2
    }

    /**
     * A new list is made from datas, so clear and addAll in setTickets never alter the caller's
     * list.
     */
    private val tickets: MutableList<BookingTicket> = datas.toMutableList()

    interface TicketActionListener {
        fun onTicketAction(ticket: BookingTicket)
        fun onTicketIdClick(ticketId: BookingTicketId)
        fun onFooterClick()
        fun onTicketClick(ticket: BookingTicket)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        when (holder) {
            is TicketViewHolder -> {
                // getOrNull leaves the row as last bound if the position has no ticket.
                val ticket = tickets.getOrNull(position) ?: return
                // Only the first row can be marked high priority, and only if its status says so:
                // a high-priority ticket at position 0 gives true, but the same ticket at position
                // 1 gives false.
                val isHighlyPriority = position == 0 && ticket.ticketStatus.isHighPriority
                holder.bind(ticket, isHighlyPriority, listener)
            }

            is HistoryTicketViewHolder -> {
                tickets.getOrNull(position)?.also { t ->
                    holder.bind(t) { listener?.onTicketClick(t) }
                }
            }

            is FooterViewHolder -> holder.bind { listener?.onFooterClick() }
        }

    }

    /**
     * The type depends only on showFooter and the position: with the footer and 3 tickets,
     * itemCount is 4, so position 3 is TYPE_FOOTER and positions 0 to 2 are TYPE_TICKET.
     */
    override fun getItemViewType(position: Int): Int {
        return if (!showFooter) {
            // History Type
            TYPE_HISTORY_TICKET
        } else if (position == itemCount - 1) {
            // Footer
            TYPE_FOOTER
        } else {
            // Ticket Type
            TYPE_TICKET
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Any type other than footer or history falls back to the active ticket row.
        return when (viewType) {
            TYPE_FOOTER -> FooterViewHolder(parent)
            TYPE_HISTORY_TICKET -> HistoryTicketViewHolder(parent)
            else -> TicketViewHolder(parent)
        }
    }

    /**
     * Every row is refreshed; showFooter keeps its value, so the footer row stays or stays absent.
     */
    fun setTickets(datas: List<BookingTicket>) {
        this.tickets.clear()
        tickets.addAll(datas)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // The footer adds one row, so an empty ticket list with showFooter still shows the footer
        // alone.
        return tickets.size + if (showFooter) 1 else 0
    }

    /**
     * Out-of-range positions are ignored. The BookingTicket itself is changed, so a later full
     * bind also sees the new value, and passing the Long as payload lets the payload overload
     * update only the timer.
     */
    fun updateTimeRemaining(position: Int, timeRemainingMillis: Long) {
        val currentTicket = tickets.getOrNull(position) ?: return
        currentTicket.timeRemainingMillis = timeRemainingMillis
        notifyItemChanged(position, timeRemainingMillis)
    }

    class TicketViewHolder(parent: ViewGroup) :
        BindingViewHolder<ItemTicketBinding>(parent, ItemTicketBinding::inflate) {

        fun bind(
            bookingTicket: BookingTicket,
            isHighlyPriority: Boolean,
            listener: TicketActionListener?
        ) {
            binding.root.bindTicket(bookingTicket, isHighlyPriority, listener)
        }

        fun bindExpiredTime(timeRemainingMillis: Long) {
            binding.root.timeRemainingExpired = timeRemainingMillis
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payload, the default implementation runs the full two-argument bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        // Only the last payload is used; RecyclerView may merge several updates, and the latest
        // Long stands for them.
        val timeRemainingMillis = payloads.lastOrNull() as? Long ?: return

        if (holder is TicketViewHolder) {
            val currentTicket = tickets[position]
            // Only INCOMPLETE tickets take the timer update; other statuses keep what the full
            // bind set.
            if (currentTicket.ticketStatus == RedemptionStatus.INCOMPLETE) {
                holder.bindExpiredTime(timeRemainingMillis)
            }
        }
    }

    class FooterViewHolder(parent: ViewGroup) :
        BindingViewHolder<ItemButtonBookingFooterBinding>(
            parent,
            ItemButtonBookingFooterBinding::inflate
        ) {
        fun bind(listener: View.OnClickListener?) {
            binding.root.setOnClickListener(listener)
        }
    }

    class HistoryTicketViewHolder(parent: ViewGroup) :
        BindingViewHolder<ItemHistoryTicketBinding>(
            parent,
            ItemHistoryTicketBinding::inflate
        ) {
        fun bind(
            bookingTicket: BookingTicket,
            listener: View.OnClickListener?
        ) {
            binding.root.apply {
                ticketSystemName = bookingTicket.systemGroupName
                ticketStartAndEndNode = (
                    "${bookingTicket.sourceNodeName} - ${bookingTicket.destinationNodeName}"
                )
                // A ticket with no start instant shows an empty time and an empty date, not stale
                // text from a recycled row.
                ticketTime = (
                    bookingTicket.travelTimeStartAtInstant?.let {
                        DateTimeUtils.formatTimeRange(
                            context,
                            it
                        )
                    } ?: ""
                )
                ticketDate = (
                    bookingTicket.travelTimeStartAtInstant?.let {
                        it.formatInstant(
                            context,
                            "d MMM yy"
                        )
                    } ?: ""
                )
                ticketStatusStringRes = bookingTicket.ticketStatusStringRes
                setTicketSystemIcon(bookingTicket.logoUrl)
                setOnClickListener(listener)
            }
        }
    }
}
