package com.obvitix.transitia.fragment.booking

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.navigation.fragment.findNavController
import app.transit.viewmodel.SystemListViewModel
import app.viewbinding.fragmentViewBinding
import booking.viewmodel.BookingTicketViewModel
import com.obvitix.transitia.LayoutResources
import com.obvitix.transitia.R
import com.obvitix.transitia.ResourceIds
import com.obvitix.transitia.SearchNetworkTripActivity
import com.obvitix.transitia.databinding.FragmentBookingMainBinding
import dagger.hilt.android.AndroidEntryPoint

/**
 * The booking tab's start destination (BookingHostFragment sets it as the graph's start): the
 * entry to the trip search and the way to the ticket history.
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
