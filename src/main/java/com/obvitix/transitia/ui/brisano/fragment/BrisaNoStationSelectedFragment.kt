/*
 * Shows a map and a bottom panel for one node passed in through the fragment arguments, and lets
 * the user request a USER_TO_NODE alert for it. newInstance wraps the node with Parceler under
 * ARGUMENTS_SELECTED_NODE, and onCreate unwraps it into the fragment-scoped NodeViewModel, where
 * onViewCreated, setupBottomLayout and onMapReady read it. Whether the panel button is enabled
 * follows the activity-scoped CreateAlertViewModel's idleState. The close icon slides both views
 * out and then notifies the hosting Listener. Once the map is ready, location results feed a
 * NearestNodeTracker that is attached to a MapController built on that map.
 */
package com.obvitix.transitia.ui.brisano.fragment

import android.content.Context
import android.location.Location
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.async.SlideDirection
import app.async.SlideType
import app.async.slide
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.FragmentBrisaNoStationSelectedBinding
import com.obvitix.transitia.model.`object`.alert.Alert
import com.obvitix.transitia.model.`object`.node.Node
import com.obvitix.transitia.model.`object`.system.SystemManager
import connectivity.hasInternetConnection
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import location.ServiceLocator
import app.map2.MapController
import app.map.MapController as TrmMap
import nodetracker.NearestNodeTracker
import org.parceler.Parcels
import page.MapPage
import app.location2.LocationPermissionHelper
import app.brisano.CreateAlertViewModel
import app.brisano.NodeViewModel
import app.viewbinding.fragmentViewBinding

class BrisaNoStationSelectedFragment :
    Hilt_BrisaNoStationSelectedFragment(R.layout.fragment_via_alert_station_selected) {

    /**
     * Bound from requireView(), so reading it while the fragment has no view throws
     * IllegalStateException.
     */
    private val binding: FragmentBrisaNoStationSelectedBinding by fragmentViewBinding { fragment: Fragment ->
        FragmentBrisaNoStationSelectedBinding.bind(fragment.requireView())
    }
    /**
     * Activity-scoped, so the alert request and its idleState are shared with the host activity.
     */
    private val viewModel: CreateAlertViewModel by activityViewModels()
    /**
     * Fragment-scoped holder of the selected node, so the node survives configuration changes.
     */
    private val selectedNodeViewModel: NodeViewModel by viewModels()

    @Inject lateinit var systemManager: SystemManager

    @Inject lateinit var locationControl: ServiceLocator.DataProvider

    @Inject lateinit var locationChecker: LocationPermissionHelper

    /**
     * Set in onAttach and cleared in onDetach, so onDismiss only reaches the host while the
     * fragment is attached.
     */
    private var listener: Listener? = null

    private var nearestNodeTracker = NearestNodeTracker()

    private fun observeViewModel() {
        // Uses viewLifecycleOwner so updates stop once the view is destroyed; a false idleState
        // disables the alert button.
        viewModel.idleState.observe(viewLifecycleOwner) { updateButtonEnabled(it) }
    }

    private fun updateButtonEnabled(enabled: Boolean) {
        binding.bottomStationSelected.button.isEnabled = enabled
    }

    private fun setupBottomLayout() {
        // The node is read once. A null node gives empty text and a button whose click does
        // nothing, because requestAlert ignores null.
        val node = selectedNodeViewModel.node
        binding.apply {
            bottomStationSelected.secondText.text = node?.getName() ?: ""
            bottomStationSelected.button.setOnClickListener {
                requestAlert(node)
            }
            bottomStationSelected.icon.setOnClickListener {
                onCloseClicked(it)
            }
        }
    }

    private fun onCloseClicked(view: View) {
        binding.apply {
            // Reverses the show animation in onMapReady: the map leaves upward and the panel
            // leaves downward.
            stationFragmentContainer.slide(SlideDirection.UP, SlideType.HIDE)
            contentLayout.slide(SlideDirection.DOWN, SlideType.HIDE)
        }

        listener?.onDismiss()
    }

    private fun requestAlert(node: Node?) {
        if (node != null) {
            viewModel.createAlert(Alert.Mode.USER_TO_NODE, node)
        }
    }

    /**
     * A location is requested only when the device reports an internet connection; otherwise
     * nothing happens.
     */
    private fun requestLocation(success: Boolean) {
        if (requireContext().hasInternetConnection()) {
            locationControl
                .getClient()
                .setPriorityHigh(true)
                .addOnSuccessListener { location -> onLocationReceived(location) }
        }
    }

    /**
     * A null location is passed to the tracker unchanged.
     */
    private fun onLocationReceived(location: Location?) {
        nearestNodeTracker.onUserLocationUpdated(location)
    }

    override fun onMapReady(map: TrmMap) {
        val fragmentContainerMap = binding.stationFragmentContainer
        // INVISIBLE keeps the map laid out but hidden until the delayed slide shows it.
        fragmentContainerMap.visibility = View.INVISIBLE
        map.clear()
        map.uiSettings?.apply {
            setMapToolbarEnabled(false)
            setMyLocationButtonEnabled(true)
        }

        val transitMap =
            MapController(
                requireActivity(),
                map,
                systemManager,
                MapPage.VIA_ALERT_PAGE,
                locationControl,
                locationChecker
            )

        // The tracker is seeded with the selected node before it is attached to the map
        // controller.
        nearestNodeTracker.init(selectedNodeViewModel.node)
        nearestNodeTracker.attach(transitMap)

        // Each permission-check result starts a new high-priority location request.
        locationChecker.registerCallback {
            requestLocation(it)
        }

        // Slide the map and the bottom panel in shortly after the map is ready
        viewLifecycleOwner.lifecycleScope.launch {
            // The delayed coroutine runs on the view's lifecycleScope, so it is cancelled when the
            // view is destroyed and binding is no longer valid.
            delay(700)
            fragmentContainerMap.slide(SlideDirection.DOWN, SlideType.SHOW)
            binding.contentLayout.slide(SlideDirection.UP, SlideType.SHOW)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any host that does not implement Listener fails with a RuntimeException at attach time.
        if (context is Listener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, the node stays null and the bottom panel shows empty text.
        arguments?.apply {
            val selectedNode =
                Parcels.unwrap<Node>(BundleCompat.getParcelable(this,
                    ARGUMENTS_SELECTED_NODE,
                    Parcelable::class.java))

            // Set in onCreate so the node is ready before onViewCreated and onMapReady read it.
            selectedNodeViewModel.node = selectedNode
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        systemManager.run {
            // Camera moves no longer load nodes, and the node's own system becomes current when a
            // node is present.
            setShouldLoadNodeOnCameraChange(false)
            selectedNodeViewModel.node?.let {
                setAsCurrentSystem(it.systemId)
            }

        }
        setupBottomLayout()
        observeViewModel()
    }

    interface Listener {

        fun onDismiss()
    }

    companion object {

        const val ARGUMENTS_SELECTED_NODE = "argumentsSelectedNode"

        fun newInstance(node: Node): BrisaNoStationSelectedFragment {
            val fragment = BrisaNoStationSelectedFragment()
            val args = Bundle()

            // onCreate reads the argument back with the same key and unwraps it with
            // Parcels.unwrap.
            val wrapToNode = Parcels.wrap(node)
            args.putParcelable(ARGUMENTS_SELECTED_NODE, wrapToNode)
            fragment.arguments = args
            return fragment
        }
    }
}
