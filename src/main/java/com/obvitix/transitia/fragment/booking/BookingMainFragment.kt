package com.obvitix.transitia.fragment.booking

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.navigation.fragment.findNavController
import app.async.showBanner
import app.booking.list.TicketListAdapter
import app.transit.viewmodel.SystemListViewModel
import app.viewbinding.fragmentViewBinding
import booking.viewmodel.BookingTicketViewModel
import booking.viewmodel.BookingTicketListViewModel
import com.obvitix.transitia.LayoutResources
import com.obvitix.transitia.R
import com.obvitix.transitia.ResourceIds
import com.obvitix.transitia.SearchNetworkTripActivity
import com.obvitix.transitia.databinding.FragmentBookingMainBinding
import com.obvitix.transitia.model.`object`.booking.BookingTicket
import com.obvitix.transitia.model.`object`.booking.BookingTicketId
import dagger.hilt.android.AndroidEntryPoint
import usecase.Result

/**
 * The booking tab's start destination (BookingHostFragment sets it as the graph's start): the
 * entry to the trip search, the user's active and held tickets (a tap opens the ticket's page) and
 * the way to the ticket history.
 */
@AndroidEntryPoint
class BookingMainFragment : Hilt_BookingMainFragment(LayoutResources.fragment_booking_main) {

    private val binding by fragmentViewBinding { fragment: Fragment ->
        FragmentBookingMainBinding.bind(fragment.requireView())
    }

    private val ticketViewModel by hiltNavGraphViewModels<BookingTicketViewModel>(
        ResourceIds.booking_nav_graph
    )

    private val systemViewModel by hiltNavGraphViewModels<SystemListViewModel>(
        ResourceIds.booking_nav_graph
    )

    private val ticketListViewModel by viewModels<BookingTicketListViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The trip search opens on the system and group selected in the booking graph.
        binding.searchTicketEntry.root.setOnClickListener {
            val intent = Intent(requireContext(), SearchNetworkTripActivity::class.java)
            intent.putExtra(ARG_CURRENT_SYSTEM_ID, systemViewModel.selectedSystem?.id)
            intent.putExtra(
                ARG_CURRENT_SYSTEM_GROUP_ID,
                systemViewModel.selectedSystemGroup?.systemGroupId
            )
            startActivity(intent)
        }

        binding.ticketList.firstButton.setOnClickListener {
            findNavController().navigate(R.id.bookingHistoryFragment)
        }

        val ticketAdapter = TicketListAdapter(
            emptyList(),
            showFooter = true,
            listener = object : TicketListAdapter.TicketActionListener {
                // The action of a hold that ran out: it is given up.
                override fun onTicketAction(ticket: BookingTicket) {
                    ticketListViewModel.cancelTicket(ticket.bookingTicketId)
                }

                override fun onTicketIdClick(ticketId: BookingTicketId) {
                }

                override fun onFooterClick() {
                    findNavController().navigate(R.id.bookingHistoryFragment)
                }

                // The ticket destination reads the ticket from the graph-scoped view model.
                override fun onTicketClick(ticket: BookingTicket) {
                    ticketViewModel.bookingTicket = ticket
                    findNavController().navigate(ResourceIds.booking_ticket_destination)
                }
            }
        )
        binding.ticketList.ticketList.adapter = ticketAdapter
        ticketListViewModel.ticketList.observe(viewLifecycleOwner) { result ->
            if (result is Result.Success) {
                ticketAdapter.setTickets(result.result)
                ticketListViewModel.scheduleCountdowns(result.result)
            }
        }
        ticketListViewModel.selectedTrip.observe(viewLifecycleOwner) { (index, millis) ->
            ticketAdapter.updateTimeRemaining(index, millis)
        }
        ticketListViewModel.getSnackbarEvent().observe(viewLifecycleOwner) { showBanner(it) }
    }

    /**
     * Drops the ticket chosen on the booking screens, so the ticket destination is not opened
     * with it again.
     */
    fun clearSelection() {
        ticketViewModel.bookingTicket = null
    }

    /**
     * This screen has nothing of its own to close on back, so it always leaves the decision to
     * the host (true).
     */
    fun onBackPressed(): Boolean = true

    companion object {
        private const val ARG_CURRENT_SYSTEM_ID = "arg_current_system_id"
        private const val ARG_CURRENT_SYSTEM_GROUP_ID = "arg_current_system_group_id"
    }
}
