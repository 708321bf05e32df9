/*
 * Shows one booking ticket taken from the booking nav graph's shared view model: it fills the
 * ticket views, draws the ticket's route on a map, and lets the user dial the driver or cancel a
 * pending ticket. onViewCreated reads the ticket, builds a NetworkRouter from its slnt ids and
 * binds the views. onMapReady then creates a RouteMapRenderer from that router and asks
 * TicketInfoViewModel to load arcs, whose LiveData feeds endpoint markers back into the renderer.
 * A cancel is also sent to TicketInfoViewModel, and this screen closes when its refresh signal
 * arrives. The renderer is only built if onViewCreated has already set the router by the time
 * onMapReady runs.
 */
package com.obvitix.transitia.fragment.booking

import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.navigation.fragment.findNavController
import app.async.getContextColor
import app.async.showBanner
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import dev.chrisbanes.insetter.applyInsetter
import logging.Logger
import app.map.CameraIdleListeners
import app.map.CameraMoveStartedListeners
import app.map.MapController
import app.map.infowindow.MarkerInfoWindowAdapter
import app.route.map.RouteMapRenderer
import app.support.DateTimeUtils
import app.support.formatInstant
import app.feature.RedemptionStatus
import app.viewbinding.fragmentViewBinding
import booking.viewmodel.BookingTicketViewModel
import booking.viewmodel.TicketInfoViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.FragmentTicketInfoBinding
import com.obvitix.transitia.model.`object`.booking.BookingTicket
import com.obvitix.transitia.model.`object`.route.NetworkRouter
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class TicketInfoFragment : Hilt_TicketInfoFragment(R.layout.fragment_ticket_info) {

    /**
     * Binds to requireView(), so it is only valid while the fragment has a view, from
     * onViewCreated until the view is destroyed.
     */
    private val binding by fragmentViewBinding { fragment: Fragment ->
        FragmentTicketInfoBinding.bind(fragment.requireView())
    }

    /**
     * Null until onMapReady finds a router, so the arcs observer's safe call drops any arcs that
     * arrive before then.
     */
    private var adapter: RouteMapRenderer? = null

    /**
     * Set only in onViewCreated, and only when a ticket exists; onMapReady reads it to decide
     * whether to build the renderer.
     */
    private var router: NetworkRouter? = null

    /**
     * Scoped to this fragment, so loading, banner, arcs and cancel state are discarded when the
     * fragment goes away.
     */
    private val ticketInfoViewModel: TicketInfoViewModel by viewModels()

    /**
     * Scoped to the booking nav graph, so other screens in that graph share it; the ticket shown
     * here is read from it each time it is needed.
     */
    private val bookingViewModel: BookingTicketViewModel by hiltNavGraphViewModels(R.id.nav_graph_booking)


    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call; for
     * example, a number of 555 becomes the URI tel:555.
     */
    private fun dialTelephone(telephoneNumber: String) {
        val intent = Intent(Intent.ACTION_DIAL)
            .apply {
                data = "tel:$telephoneNumber".toUri()
            }

        startActivity(intent)
    }

    /**
     * Observers use viewLifecycleOwner so they stop with the view; this must run after the view
     * exists, which onViewCreated guarantees.
     */
    private fun observeData() {
        ticketInfoViewModel.loading.observe(viewLifecycleOwner) {
            setLoading(it)
        }

        ticketInfoViewModel.banner.observe(viewLifecycleOwner) {
            showBanner(it)
        }

        // Any emission closes the screen, whatever its value.
        ticketInfoViewModel.refreshSignalLive.observe(viewLifecycleOwner) {
            navigateBack()
        }

        ticketInfoViewModel.arcs.observe(viewLifecycleOwner) {
            adapter?.showEndpointMarkers(it)
        }
    }

    /**
     * popBackStack returns false when there is nothing to pop, for example when this screen is the
     * graph's start destination; the host activity is finished instead.
     */
    private fun navigateBack() {
        val popped = findNavController().popBackStack()
        if (!popped) {
            activity?.finish()
        }
    }

    /**
     * Copies every displayed field of the ticket into the views and sets visibility from its
     * status and its optional fields; null strings are shown as empty text.
     */
    private fun bindTicket(bookingTicket: BookingTicket) {
        val binding = binding
        Logger.log("!! Booking ticket >>> ${Gson().toJson(bookingTicket)}")

        val fromTimeInstant = bookingTicket.fromTimeInstant
        val toTimeInstant = bookingTicket.toTimeInstant
        val travelTimeStartAtInstant = bookingTicket.travelTimeStartAtInstant

        // Set system group name
        binding.textView14.text = bookingTicket.systemGroupName
        // textView14 holds the group name as a text fallback: the listener shows it when the logo
        // fails and hides it once the logo is ready.
        Glide.with(requireContext())
            .load(bookingTicket.logoUrl)
            .placeholder(R.drawable.logo_placeholder)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Show text if image fails to load
                    binding.textView14.visibility = View.VISIBLE
                    // Returning false lets Glide continue with its normal handling of the failed
                    // load for the target.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Hide text if image loads successfully
                    binding.textView14.visibility = View.GONE
                    // Returning false lets Glide put the loaded drawable into imageView as usual.
                    return false
                }
            })
            .into(binding.imageView)
        // Apply tint to the divider's background drawable
        val background = binding.divider.background
        // The tint is applied to the drawable returned by the divider's background.
        DrawableCompat.setTint(background, requireContext().getContextColor(R.color.primary))

        // Set card background color
        binding.cardView.setCardBackgroundColor(
            requireContext().getContextColor(bookingTicket.ticketBackgroundColorRes
            )
        )
        // The status card is hidden for APPROVED tickets and shown for every other status.
        binding.cardView.visibility = if (bookingTicket.ticketStatus == RedemptionStatus.APPROVED) View.GONE else View.VISIBLE
        binding.textView16.apply {
            setText(bookingTicket.ticketStatusStringRes)
            setTextColor(context.getContextColor(bookingTicket.ticketStatusTextColorRes))
        }

        binding.linearLayout3.setBackgroundColor(
            requireContext().getContextColor(R.color.booking_bg
            )
        )

        // Set driver's name visibility

        binding.linearLayout2.visibility = if (bookingTicket.localDriverName?.isNotBlank() == true) View.VISIBLE else View.GONE
        // Set driver's contact button visibility
        binding.firstButton.visibility = if (bookingTicket.driverMobileNumber?.isNotBlank() == true) View.VISIBLE else View.GONE

        // Each text view below that is marked selected can run a marquee, since a TextView only
        // scrolls marquee text while it is selected or focused.
        binding.materialButton.text = bookingTicket.ticketReferenceCode
        binding.textView7.text = bookingTicket.firstNodeOfNetworkName
        binding.textView7.isSelected = true
        binding.textView8.text = bookingTicket.lastNodeOfNetworkName
        binding.textView8.isSelected = true

        binding.textView9.text = bookingTicket.sourceNodeName
        binding.textView9.isSelected = true
        binding.textView10.text = bookingTicket.destinationNodeName
        binding.textView10.isSelected = true

        // A null departure instant leaves the text null, so the view shows nothing; the travel
        // start is passed in as a second instant for the range format.
        binding.textView17.text =
            fromTimeInstant?.let {
                DateTimeUtils.formatTimeRange(
                    requireContext(),
                    it,
                    bookingTicket.travelTimeStartAtInstant
                )
            }
        binding.textView18.text =
            toTimeInstant?.let {
                DateTimeUtils.formatTimeRange(
                    requireContext(),
                    it,
                    bookingTicket.travelTimeStartAtInstant
                )
            }

        // When there is no travel start instant, both parts become empty strings.
        val timePart = travelTimeStartAtInstant
            ?.let {
                DateTimeUtils.formatTimeRange(
                    requireContext(),
                    it
                )
            }.orEmpty()

        // The pattern gives the day without a leading zero, the abbreviated month and a two-digit
        // year.
        val datePart = travelTimeStartAtInstant
            ?.formatInstant(requireContext(), "d MMM yy")
            .orEmpty()

        val traverMsg = "$timePart, $datePart"
        binding.textView19.text = traverMsg

        // For example, a licence of AB12 with proprietaryId 7 gives "AB12 / 7", and with no
        // proprietaryId it gives just "AB12"; a null licence becomes an empty string.
        val vehicleMsg =
            if (bookingTicket.proprietaryId == null) {
                "${bookingTicket.vehicleLicense.orEmpty()}"
            } else {
                "${bookingTicket.vehicleLicense.orEmpty()} / ${bookingTicket.proprietaryId}"
            }
        binding.textView1.text = vehicleMsg
        binding.textView1.isSelected = true

        binding.textView13.text = bookingTicket.networkName
        binding.textView13.isSelected = true

        binding.textView12.text = bookingTicket.passengerName.orEmpty()
        binding.textView12.isSelected = true

        binding.textView15.apply {
            text = bookingTicket.passengerMobileNumber.orEmpty()
            this.isSelected = true
        }
        binding.textView6.apply {
            text = bookingTicket.passengerReferenceCode.orEmpty()
            this.isSelected = true
        }

        binding.textView3.apply {
            text = bookingTicket.passengerCostCodeNumber.orEmpty()
            this.isSelected = true
        }

        binding.textView2.apply {
            text = bookingTicket.passengerCompanyName.orEmpty()
            this.isSelected = true
        }

        binding.textView5.text = bookingTicket.localDriverName.orEmpty()

        binding.textView4.text = bookingTicket.networkRemark.orEmpty()

        // The contact block is hidden when the contact string is empty; the string is put into
        // textView11 as it is, without any HTML parsing here.
        with(bookingTicket.systemGroupContactInfoHtml) {
            binding.linearLayout4.visibility = if (isEmpty()) View.GONE else View.VISIBLE
            binding.textView11.text = this
        }

        // Cancelling is offered only while the ticket is APPROVAL_PENDING.
        binding.secondButton.visibility =
            if (bookingTicket.ticketStatus == RedemptionStatus.APPROVAL_PENDING) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    private fun setClickListeners() {
        val binding = binding

        binding.thirdButton.setOnClickListener {
            navigateBack()
        }

        // The ticket is read from the shared view model at click time; when it is null, the click
        // does nothing.
        binding.firstButton.setOnClickListener {
            bookingViewModel.bookingTicket?.apply {
                dialTelephone(driverMobileNumber.orEmpty())
            }
        }

        binding.secondButton.setOnClickListener {
            showCancelDialog()
        }
    }

    /**
     * The dialog cannot be cancelled by tapping outside or pressing back, so only its two buttons
     * close it. The positive button only starts the cancel; the screen is closed later by the
     * refreshSignalLive observer.
     */
    private fun showCancelDialog() {
        AlertDialogBuilder(requireContext(), R.style.DialogTheme)
            .setCancelable(false)
            .setTitle(R.string.cancel_ticket_title)
            .setMessage(R.string.cancel_ticket_message)
            .setPositiveButton(R.string.cancel_ticket_positive) { _: DialogInterface, _: Int ->
                val ticket = bookingViewModel.bookingTicket
                if (ticket != null) {
                    ticketInfoViewModel.cancelTicket(ticket)
                }
            }
            .setNegativeButton(R.string.cancel_ticket_negative) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Clears whatever the map already holds before it is set up again for this ticket.
     */
    override fun onMapReady(mapController: MapController) {
        mapController.clear()
        val binding = binding
        mapController.uiSettings?.apply {
            setMapToolbarEnabled(false)
            setMyLocationButtonEnabled(false)
        }
        // Keep the scrolling parent from taking touches while the map camera moves
        mapController.setOnCameraMoveStartedListener(object : MapController.CameraMoveStartedCallback {
            override fun getGoogleListener() = CameraMoveStartedListeners.toGoogle(this)
            override fun getHuaweiListener() = CameraMoveStartedListeners.toHuawei(this)
            override fun onCameraMoveStarted(reason: Int) {
                binding.fragmentContainer.parent.requestDisallowInterceptTouchEvent(true)
            }
        })
        mapController.setOnCameraIdleListener(object : MapController.CameraIdleCallback {
            override fun getGoogleListener() = CameraIdleListeners.toGoogle(this)
            override fun getHuaweiListener() = CameraIdleListeners.toHuawei(this)
            override fun onCameraIdle() {
                // Lets the scrolling parent intercept touches again once the camera has stopped.
                binding.fragmentContainer.parent.requestDisallowInterceptTouchEvent(false)
            }
        })
        mapController.setInfoWindowAdapter(MarkerInfoWindowAdapter(requireContext()))
        // When there is no router, no renderer is built, so arcs that arrive later are never
        // drawn.
        router?.let { networkRouter ->
            adapter = RouteMapRenderer(requireContext(), mapController, networkRouter).also {
                // The arcs come back through the arcs observer, which passes them to
                // showEndpointMarkers on this renderer.
                bookingViewModel.bookingTicket?.also { ticket ->
                    ticketInfoViewModel.loadArcs(ticket)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments
    }

    /**
     * Insets, observers and click listeners are set up before the ticket is bound.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pads the top layout by the status bar height so its content is not drawn under the
        // status bar.
        binding.linearLayout.applyInsetter {
            type(statusBars = true) {
                padding()
            }
        }
        observeData()

        setClickListeners()

        // When there is no ticket in the shared view model, nothing is bound and router stays
        // null.
        bookingViewModel.bookingTicket?.also { ticket ->
            router = NetworkRouter(
                requireContext(),
                ticket.slnt.systemId,
                ticket.slnt.layerId,
                ticket.slnt.networkId
            )
            bindTicket(ticket)
        }
    }

    companion object
}
