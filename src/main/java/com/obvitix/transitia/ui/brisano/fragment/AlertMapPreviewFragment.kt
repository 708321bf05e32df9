/*
 * Shows one alert's location on a map and closes its host activity once that alert is no longer
 * relevant. newInstance packs the Alert into the arguments, and onCreate moves it into the view
 * model. onViewCreated then selects the alert's system, wires the back button, the not-found view
 * and the alert listener. onMapReady centers the camera on the alert's node and hands a map
 * manager to the view model. Each onResume and each FINISH update for this alert can end the
 * activity with RESULT_OK.
 */
package com.obvitix.transitia.ui.brisano.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.BundleCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.animation.ActivityAnimator
import app.viewbinding.fragmentViewBinding
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.FragmentAlertMapPreviewBinding
import com.obvitix.transitia.model.`object`.alert.Alert
import com.obvitix.transitia.model.`object`.system.SystemManager
import com.obvitix.transitia.ui.brisano.VehicleLocationTrackingService
import dagger.hilt.android.AndroidEntryPoint
import dev.chrisbanes.insetter.applyInsetter
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.feature.MapAnchorConstants
import app.map.MapCameraUpdateFactory
import app.map.MapController
import app.map2.MapController as MapManager
import org.xms.g.maps.model.LatLng
import page.MapPage
import com.obvitix.transitia.ui.brisano.viewmodel.AlertMapPreviewViewModel

@AndroidEntryPoint
class AlertMapPreviewFragment : Hilt_AlertMapPreviewFragment(
    R.layout.fragment_alert_map_preview
) {

    @Inject
    lateinit var systemManager: SystemManager

    private val binding by fragmentViewBinding { fragment ->
        FragmentAlertMapPreviewBinding.bind(fragment.requireView())
    }

    /**
     * Set in onAttach and cleared in onDetach, so a back click after detach does nothing.
     */
    private var listener: OnFragmentInteractionListener? = null

    private val viewModel: AlertMapPreviewViewModel by viewModels()

    companion object {

        private const val ARG_ALERT = "ARG_ALERT"

        // The alert travels as a Parcelable under ARG_ALERT and is read back in onCreate.
        fun newInstance(alert: Alert) = AlertMapPreviewFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_ALERT, alert)
            }
        }
    }

    interface OnFragmentInteractionListener {
        fun onBackClicked()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.root.applyInsetter {
            type(navigationBars = true) {
                padding()
            }
        }

        binding.imageButton.applyInsetter {
            type(statusBars = true) {
                margin()
            }
        }

        // Node loading on camera change is switched off here, before onMapReady moves the camera.
        // With no alert, the current system is left unchanged.
        systemManager.setShouldLoadNodeOnCameraChange(false)
        viewModel.alert?.let {
            systemManager.setAsCurrentSystem(it.nodeSystemId)
        }

        setupBackButton()
        observeNotFoundState()

        // Finish when the displayed alert is reported as finished
        setAlertListener { updatedAlert ->
            viewModel.alert?.let { currentAlert ->
                if (updatedAlert.notificationStatus == Alert.NotificationStatus.FINISH &&
                    updatedAlert.id == currentAlert.id
                ) {
                    // Only a FINISH status with the same id as the shown alert closes the screen,
                    // and it closes without the info banner.
                    finishWithResult(shouldShowBanner = false)
                }
            }
        }
    }

    private fun observeNotFoundState() {
        viewModel.visibilityData.observe(viewLifecycleOwner) { show ->
            updateNotFoundView(show = show)
        }
    }

    private fun updateNotFoundView(show: Boolean) {
        binding.vehicleNotFoundView.apply {
            visibility = if (show) View.VISIBLE else View.GONE
            // An empty label is used when the alert or its type name is null.
            val typeLabel = viewModel.alert?.vehicleTypeName ?: ""
            setContentView(typeLabel)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            // The host must implement the listener, otherwise attaching fails at once.
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // If the key is missing or holds another type, alert stays null. The map then falls
            // back to the default center and no system is selected.
            viewModel.alert = BundleCompat.getParcelable(it, ARG_ALERT, Alert::class.java)
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so returning to the screen after tracking stopped closes it
        // with the banner flag set.
        if (isAlertUntracked()) {
            finishWithResult(shouldShowBanner = true)
        }
    }

    override fun onMapReady(map: MapController) {
        // Hide the map container
        val mapContainer = binding.fragmentContainer
        // The container stays invisible while the camera jumps and the map manager attaches, and
        // is revealed after the 700 ms delay below.
        mapContainer.visibility = View.INVISIBLE

        map.clear()

        with(map) {
            uiSettings?.run {
                setMapToolbarEnabled(false)
                setMyLocationButtonEnabled(false)
            }

            // Without an alert, the camera goes to MapAnchorConstants.defaultCenter at the same
            // 16.5 zoom.
            val nodeLatLng = viewModel.alert?.nodeLatLng ?: MapAnchorConstants.defaultCenter
            moveCamera(
                MapCameraUpdateFactory.newLatLngZoom(
                    LatLng(nodeLatLng.latitude, nodeLatLng.longitude),
                    16.5f
                )
            )

            val mapManager = MapManager(
                requireActivity(),
                this,
                systemManager,
                MapPage.VIA_ALERT_PAGE,
                null,
                null
            )
            viewModel.attachMap(mapManager)

            // This is tied to the fragment's lifecycle, so the delayed reveal is dropped if the
            // fragment is destroyed first.
            lifecycleScope.launch {
                delay(700)
                // Show the map container
                mapContainer.visibility = View.VISIBLE
            }
        }
    }

    private fun setupBackButton() = binding.imageButton.setOnClickListener {
        listener?.onBackClicked()
    }

    /**
     * Returns false only when the service is running and a tracked alert has the shown alert's id.
     * For example, if tracked ids are 3 and 7 and the shown id is 7, the result is false. A
     * stopped service or an empty list gives true.
     */
    private fun isAlertUntracked(): Boolean {
        // Check if alert was untracked
        if (VehicleLocationTrackingService.isServiceRunning()) {
            val trackedAlerts =
                VehicleLocationTrackingService.getTrackedAlertsCopy()
            if (trackedAlerts.isNotEmpty()) {
                for (i in trackedAlerts.indices) {
                    if (trackedAlerts[i].id == viewModel.alert?.id) {
                        return false
                    }
                }
            }
        }
        return true
    }

    private fun finishWithResult(shouldShowBanner: Boolean = false) {
        // Finish the host activity with RESULT_OK
        val activity = requireActivity()
        // The banner flag is set before the activity finishes so BrisaNoListFragment can read it
        // when it comes back into view.
        BrisaNoListFragment.setShowInfoBanner(shouldShowBanner)
        // RESULT_OK is set before finish so the caller receives it.
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
        // The exit animation is applied right after finish is requested.
        ActivityAnimator.animateFinish(requireActivity())
    }
}
