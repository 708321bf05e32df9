package com.obvitix.transitia.fragment.booking

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.FragmentBookingSuccessBinding
import dagger.hilt.android.AndroidEntryPoint
import app.viewbinding.fragmentViewBinding
import dev.chrisbanes.insetter.applyInsetter

@AndroidEntryPoint(Fragment::class)
class BookingSuccessFragment : Hilt_BookingSuccessFragment(R.layout.fragment_booking_success) {
    /**
     * The binding is bound from the fragment's existing view, so it is only usable after
     * onCreateView has returned.
     */
    private val binding: FragmentBookingSuccessBinding by fragmentViewBinding { fragment: Fragment ->
        FragmentBookingSuccessBinding.bind(fragment.requireView())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Apply the status bar insets to the root view
        binding.root.applyInsetter {
            type(statusBars = true) {
                padding()
            }
        }

        binding.button.setOnClickListener { handleDoneClick(it) }
    }

    private fun handleDoneClick(view: View) {
        // The graph id tells which booking flow hosted this screen; any other graph matches no
        // branch, so the button does nothing.
        when (findNavController().graph.id) {
            // The collapsed state is passed so the schedule list opens with its bottom sheet
            // collapsed.
            R.id.nav_book_multitrip_graph -> {
                // Multi-trip booking: navigate back to the Trips Schedule list
                val bundle = bundleOf("arg_bottom_sheet_state" to BottomSheetBehavior.STATE_COLLAPSED)
                findNavController().navigate(R.id.action_bookGlobalMultiTrip_to_tripsSchedule, bundle)
            }

            // Single-trip booking runs in its own activity (the trip search's graph carries the BRT
            // flow's id that TicketConfigFragment goes on by), so finishing it closes the whole flow;
            // a null activity (detached fragment) is skipped.
            R.id.nav_book_trips_graph, R.id.orangeBookBrtFlow -> {
                activity?.finish()
            }
        }
    }

    companion object
}
