/*
 * Shows the user's inactive booking tickets in a list fed by the inactive-tickets view model's
 * LiveData, with a button that spins while loading and a network banner on error. After
 * onViewCreated pads the app bar, it wires the toolbar and refresh button, then builds the adapter
 * and subscribes to ticket state. Tapping a ticket stores it in a view model scoped to the booking
 * nav graph before navigating, so the ticket screen can read it. The first button starts trip
 * search with the selected system and group ids, then pops this screen.
 */
package com.obvitix.transitia.fragment.booking

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.navigation.fragment.findNavController
import app.async.showBanner
import booking.viewmodel.BookingTicketViewModel
import booking.viewmodel.InactiveBookingTicketsViewModel
import com.obvitix.transitia.ResourceIds
import com.obvitix.transitia.ResourceLayouts
import com.obvitix.transitia.SearchNetworkTripActivity
import com.obvitix.transitia.databinding.FragmentBookingHistoryBinding
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.booking.BookingTicket
import com.obvitix.transitia.model.`object`.booking.BookingTicketId
import dagger.hilt.android.AndroidEntryPoint
import app.ui.widgets.SpacingDecoration
import dev.chrisbanes.insetter.applyInsetter
import app.booking.list.TicketListAdapter
import app.transit.viewmodel.SystemListViewModel
import app.network.error.NetworkErrorStatus
import usecase.Result
import app.viewbinding.fragmentViewBinding

@AndroidEntryPoint
class BookingHistoryFragment : Hilt_BookingHistoryFragment(ResourceLayouts.fragment_booking_history) {

    /**
     * Bound through requireView, so the binding is only usable while the fragment's view exists.
     */
    private val binding by fragmentViewBinding { fragment: Fragment ->
        FragmentBookingHistoryBinding.bind(fragment.requireView())
    }

    /**
     * Scoped to this fragment alone, so its ticket state is not shared with other booking screens.
     */
    private val bookingViewModel by viewModels<InactiveBookingTicketsViewModel>()

    /**
     * Scoped to booking_nav_graph, so the ticket destination sees the same instance and the
     * bookingTicket set on click.
     */
    private val historyViewModel by hiltNavGraphViewModels<BookingTicketViewModel>(
        ResourceIds.booking_nav_graph
    )

    /**
     * Shares the nav-graph scope so the system and group chosen elsewhere in the booking flow are
     * readable here.
     */
    private val systemViewModel by hiltNavGraphViewModels<SystemListViewModel>(
        ResourceIds.booking_nav_graph
    )

    private val historyViewModelCompat: BookingTicketViewModel
        get() = historyViewModel

    private val systemViewModelCompat: SystemListViewModel
        get() = systemViewModel

    private val bookingViewModelCompat: InactiveBookingTicketsViewModel
        get() = bookingViewModel

    /**
     * Registered as a field initializer so it happens before the fragment is created, as the
     * Activity Result API requires.
     */
    private val tripLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {

        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Adds the status bar height as top padding so the app bar is not drawn under the status
        // bar.
        binding.appBarLayout.applyInsetter {
            type(statusBars = true) {
                padding()
            }
        }

        setupClickListeners()
        setupList()
    }

    private fun setupList() {
        // Starts with no tickets; the observer below fills it once a Success state arrives.
        val listAdapter = TicketListAdapter(
            emptyList(),
            showFooter = false,
            listener = object : TicketListAdapter.TicketActionListener {
                override fun onTicketAction(item: BookingTicket) {

                }

                override fun onTicketClick(item: BookingTicket) {
                    // Must be set before navigating, because the destination reads the ticket from
                    // this shared view model.
                    historyViewModelCompat.bookingTicket = item

                    findNavController().navigate(ResourceIds.booking_ticket_destination)
                }

                override fun onFooterClick() {
                }

                override fun onTicketIdClick(item: BookingTicketId) {
                }
            }
        )

        binding.recyclerView.apply {
            adapter = listAdapter
            addItemDecoration(SpacingDecoration(false))
        }


        binding.firstButton.setOnClickListener {
            val intent = Intent(requireContext(), SearchNetworkTripActivity::class.java)
            // Either id is stored as null when nothing is selected in the system view model.
            intent.putExtra(ARG_CURRENT_SYSTEM_ID, systemViewModelCompat.selectedSystem?.id)
            intent.putExtra(
                ARG_CURRENT_SYSTEM_GROUP_ID,
                systemViewModelCompat.selectedSystemGroup?.systemGroupId
            )

            tripLauncher.launch(intent)
            // Popping right after launch means returning from search lands on the screen below
            // this history list.
            findNavController().popBackStack()
        }

        // Tied to viewLifecycleOwner, so the observer stops with the view and gets the latest
        // state again when the view is recreated.
        bookingViewModelCompat.inactiveTickets.observe(viewLifecycleOwner) {state ->
            when(state){
                is Result.Error -> {
                    binding.secondButton.clearAnimation()

                    showBanner(
                        viaBannerAttributes = ViaBannerAttributes
                            .getSimpleNetworkErrorViaBannerAttributes(
                                context = requireContext(),
                                networkErrorStatus = state.error as NetworkErrorStatus
                            )
                    )
                }
                Result.Loading -> {
                    // Turns the refresh button a full circle about its centre each second,
                    // repeating until Success or Error clears it.
                    val rotate = RotateAnimation(
                        0f, 360f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f
                    ).apply {
                        duration = 1000
                        repeatCount = Animation.INFINITE
                        repeatMode = Animation.RESTART
                    }
                    binding.secondButton.startAnimation(rotate)
                }
                is Result.Success -> {
                    binding.secondButton.clearAnimation()
                    listAdapter.setTickets(state.result)
                    // The empty-state layout shows only when the loaded list has no tickets, for
                    // example zero results after a refresh.
                    binding.linearLayout.visibility = if (state.result.isEmpty()) View.VISIBLE else View.GONE
                }
            }
        }
    }

    private fun setupClickListeners() {
        binding.apply {
            toolbar.setNavigationOnClickListener {
                // popBackStack returns false when there is nothing to pop, such as when this is
                // the graph's start destination, so the activity is closed instead.
                val result = findNavController().popBackStack()
                if (!result) {
                    requireActivity().finish()
                }
            }
            secondButton.setOnClickListener {
                // Results come back through the inactiveTickets observer set up in setupList.
                bookingViewModelCompat.loadInactiveTickets()
            }
        }
    }

    companion object {
        /**
         * Extra keys under which the selected system and group ids go into the search intent.
         */
        private const val ARG_CURRENT_SYSTEM_ID = "arg_current_system_id"
        private const val ARG_CURRENT_SYSTEM_GROUP_ID = "arg_current_system_group_id"
    }
}
