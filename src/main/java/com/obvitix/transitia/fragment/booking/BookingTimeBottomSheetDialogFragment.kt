/*
 * Shows the trips of the booking network held in the activity-scoped search view model, and drives
 * a booking for the trip the user taps. A tap in the adapter starts the booking on a view model
 * scoped to this fragment. That view model's state stream opens and closes one shared progress
 * dialog, then either navigates to the booking graph or shows an error or retry dialog. Its result
 * stream asks the user to confirm before the booking goes on. The progress dialog is created on
 * attach and thrown away on detach, so every observer may find it null.
 */
package com.obvitix.transitia.fragment.booking

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.async.showBanner
import app.async.showQueued
import app.booking.list.BookingTimeAdapter
import app.booking.usecase.BookingActions
import app.dialog.ProgressDialogs
import app.support.AlertDialogHelper
import app.support.toInstantAtStartOfDay
import app.viewbinding.fragmentViewBinding
import booking.viewmodel.NetworkTripBookingViewModel
import booking.viewmodel.TripSearchViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.BottomSheetBookingTimeBinding
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import dagger.hilt.android.AndroidEntryPoint
import java.time.Instant
import java.time.ZoneId

@AndroidEntryPoint
class BookingTimeBottomSheetDialogFragment :
    HiltBookingTimeBottomSheetDialogFragment(R.layout.bottom_sheet_booking_time) {
    /**
     * The binding is read from the fragment's own view, so it is valid only between view creation
     * and view destruction.
     */
    private val binding by fragmentViewBinding { BottomSheetBookingTimeBinding.bind(it.requireView()) }

    /**
     * Scoped to the activity, so the network, date and route nodes picked on earlier screens are
     * read from the same instance.
     */
    private val bookingViewModel: TripSearchViewModel by activityViewModels()
    /**
     * Scoped to this fragment, so booking state is dropped when the sheet goes away.
     */
    private val ticketViewModel: NetworkTripBookingViewModel by viewModels()
    private var dialog: AlertDialog? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The dialog is built with the attach context and kept ready for the loading state.
        dialog = ProgressDialogs.createDialog(context)
    }

    override fun onDetach() {
        super.onDetach()
        dialog?.dismiss()
        // Nulling the field after dismissing keeps a later event from showing a dialog tied to a
        // detached context.
        dialog = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each trip tap sends the trip and its network along with the route ids currently held by
        // the search view model.
        val adapter = BookingTimeAdapter(
            tripClickListener = { bookingNetwork, networkTrip ->
                ticketViewModel.startBooking(
                    operatorId = bookingViewModel.getFromIndex(),
                    bookingNetwork = bookingNetwork,
                    networkTrip = networkTrip,
                    fromId = bookingViewModel.getFromNode(),
                    toId = bookingViewModel.getToNode()
                )
            }
        )
        binding.recyclerView.adapter = adapter

        binding.button.setOnClickListener { onCloseClicked() }

        bookingViewModel.bookingNetworkLive.observe(viewLifecycleOwner) { network ->
            // Header
            // if contain 24 hrs ticket, show callout
            binding.textView.text = network.name
            // The chosen date becomes the instant at midnight in the device's time zone before it
            // reaches the adapter.
            adapter.updateNetwork(network, bookingViewModel.getDate().toInstantAtStartOfDay(ZoneId.systemDefault()))
            if (network.networkTrips.isNotEmpty()) {
                // Trips are checked in list order. The first trip whose booking ends within 24
                // hours shows the callout and stops the loop. Trips without an end time leave the
                // callout as it was.
                for (i in 0 until network.networkTrips.size) {
                    val trip = network.networkTrips.getOrNull(i)
                    trip ?: continue
                    // The server's time is preferred, and the device clock is used only when the
                    // network carries none.
                    val currentTimeInstant = network.currentServerTimeInstant ?: Instant.now()
                    val hours = trip.getBookingEndAtInstant()?.let {
                        ((it.toEpochMilli() - currentTimeInstant.toEpochMilli()) / 1000 / 3600).toInt()
                    }
                    if (hours != null) {
                        if (hours <= 24) {
                            binding.callout.visibility = View.VISIBLE
                            break
                        } else {
                            binding.callout.visibility = View.GONE
                        }
                    }
                }
            }
        }

        ticketViewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                BookingActions.BookingEvent.LoadingState -> {
                    // The progress dialog opens while the booking is asked for, and every later
                    // booking event closes it before showing its own result.
                    dialog?.show()
                }

                is BookingActions.BookingEvent.Success -> {
                    dialog?.dismiss()
                    findNavController().navigate(R.id.action_global_booking_graph)
                }

                is BookingActions.BookingEvent.NetworkError -> {
                    dialog?.dismiss()
                    showBanner(ViaBannerAttributes.getSimpleNetworkErrorViaBannerAttributes(context = requireContext(), networkErrorStatus = state.error))
                }

                BookingActions.BookingEvent.EmptyState -> {
                    dialog?.dismiss()
                    AlertDialogHelper.showAlertDialog(requireContext(), R.string.alert_title_generic_error, R.string.alert_message_generic_error, R.string.ok_button)
                }

                BookingActions.BookingEvent.Cancelled, BookingActions.BookingEvent.Unavailable -> {
                    dialog?.dismiss()
                    val builder = DialogBuilder(requireContext())
                    builder.apply {
                        setTitle(R.string.booking_unavailable_title)
                        setMessage(R.string.booking_unavailable_message)
                        setPositiveButton(R.string.booking_unavailable_confirm, null)
                    }
                    // Unlike the other branches, this dialog is shown through showQueued rather
                    // than show.
                    builder.showQueued()
                }

                BookingActions.BookingEvent.Expired -> {
                    dialog?.dismiss()
                    // Show dialog to retry
                    val builder = DialogBuilder(requireContext())
                    builder.apply {
                        // The dialog cannot be cancelled, so the only way out is the button, which
                        // always triggers a refresh.
                        setCancelable(false)
                        setTitle(R.string.booking_process_timeout_title)
                        setMessage(R.string.booking_process_timeout_message)
                        setPositiveButton(R.string.booking_process_timeout_confirm) { dialog, which ->
                            bookingViewModel.refresh()
                            // Inside the builder's apply block this call reaches the fragment's
                            // dismiss, so the bottom sheet closes after the refresh is asked for.
                            dismiss()
                        }
                    }.show()
                }

                BookingActions.BookingEvent.TicketLimitReached -> {
                    dialog?.dismiss()
                    val builder = DialogBuilder(requireContext())
                    builder.apply {
                        setTitle(R.string.error_title_ticket_limit_reached)
                        setMessage(R.string.error_message_ticket_limit_reached)
                        setPositiveButton(R.string.error_button_ticket_limit_reached, null)
                    }.show()
                }

                else -> {}
            }
        }

        // Each result pairs a ticket with how the booking should continue. Both are passed back
        // unchanged if the user confirms.
        ticketViewModel.result.observe(viewLifecycleOwner) { event ->
            val ticket = event.first
            val continueType = event.second
            dialog?.dismiss()
            DialogBuilder(requireContext(), R.style.ThemeOverlay_BookingTicketConfirmDialog).apply {
                setTitle(R.string.booking_ticket_confirm_title)
                setMessage(R.string.booking_ticket_confirm_message)
                setPositiveButton(R.string.booking_ticket_confirm_button) { _, _ ->
                    ticketViewModel.continueBooking(ticket, continueType)
                }
                // Choosing cancel only closes the dialog. No call goes back to the view model, so
                // the booking is not continued.
                setNegativeButton(R.string.booking_ticket_cancel_button) { dialog, _ ->
                    dialog.dismiss()
                }
            }.show()
        }

    }

    private fun onCloseClicked() {
        dismiss()
    }
}
