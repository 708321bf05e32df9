/*
 * Shows a vehicle alert list, wiring LiveData streams from a view model to a RecyclerView adapter,
 * a pull-to-refresh layout, a callout view and banners. The host activity must implement the
 * listener interface: onAttach stores it and onDetach clears it. onCreate hands the vehicle from
 * the arguments to the view model. onViewCreated binds the layout and builds the adapter before it
 * registers observers, so alert updates find an adapter to fill. A flag in the companion object,
 * shared by every instance, asks for a one-time info banner on the next resume.
 */
package com.obvitix.transitia.ui.brisano.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.BundleCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.animation.ActivityAnimator
import app.async.bindCalloutView
import app.async.resolveFeature
import app.async.showBanner
import app.async.showDialog
import app.feature.FeatureFlags
import app.support.IntentFactory
import app.ui.widgets.EdgeSpacingDecoration
import app.brisano.BelbeViaAlertViewModel
import adapter.AlertListAdapter
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.BrisaNoListFragmentBinding
import com.obvitix.transitia.model.`object`.alert.Alert
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.callout.ActivateFanCalloutType
import com.obvitix.transitia.model.`object`.callout.CalloutType
import com.obvitix.transitia.model.`object`.callout.JoinZalnoLixCalloutType
import com.obvitix.transitia.model.`object`.callout.LinkFanCalloutType
import com.obvitix.transitia.model.`object`.feature.ViewNotShow
import com.obvitix.transitia.model.`object`.utility.DialogProperties
import com.obvitix.transitia.model.`object`.vehicle.Vehicle
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

@AndroidEntryPoint
class BrisaNoListFragment : Hilt_BrisaNoListFragment() {

    /**
     * Set in onAttach and nulled in onDetach, so calls made through it with ?. are skipped once
     * the fragment is detached.
     */
    private var listener: BrisaNoListListener? = null
    private val viewModel: BelbeViaAlertViewModel by viewModels()
    private lateinit var binding: BrisaNoListFragmentBinding
    /**
     * Rebuilt by setupAdapter on each view creation; observers reach it with ?. and do nothing
     * while it is null.
     */
    private var adapter: AlertListAdapter? = null

    interface BrisaNoListListener {
        fun onBackClicked()
        fun onHelpCenterClicked()
        fun onFeedbackClicked()
    }

    companion object {
        private const val ARG_VEHICLE = "ARG_VEHICLE"
        /**
         * Held in the companion object, so it belongs to the process rather than to one fragment
         * and outlives fragment recreation; onResume reads it and resets it.
         */
        private var showInfoBanner = false

        /**
         * A null vehicle is stored as a null parcelable, so onCreate then sets the selected
         * vehicle to null.
         */
        fun newInstance(vehicle: Vehicle?) =
            BrisaNoListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_VEHICLE, vehicle)
                }
            }

        fun setShowInfoBanner(showBanner: Boolean) {
            showInfoBanner = showBanner
        }
    }

    private fun observeViewModel() {
        // Any emission stops the pull-to-refresh spinner; the emitted value is ignored.
        viewModel.dismissDialog.observe(viewLifecycleOwner) { binding.refreshLayout.isRefreshing = false }
        viewModel.loadingState.observe(viewLifecycleOwner) { isLoading ->
            setLoading(isLoading)
        }

        viewModel.banner.observe(viewLifecycleOwner) { bannerAttributes ->
            showBanner(bannerAttributes)
        }
        // A visible callout triggers a non-forced refresh and a hidden one a forced refresh;
        // notification settings open only when the alert feature is off and the fan is already
        // handled.
        viewModel.calloutVisibleState.observe(viewLifecycleOwner) { isCalloutVisible ->
            if (isCalloutVisible) {
                viewModel.refreshAlerts(false)

                val isAlertFeatureEnabled = viewModel.isAlertFeatureEnabled()
                val fanAlreadyHandled = viewModel.fanAlreadyHandled.get()

                if (!isAlertFeatureEnabled && fanAlreadyHandled) {
                    viewModel.openNotificationSettings()
                }
            } else {
                viewModel.refreshAlerts(true)
            }
        }
        viewModel.getAlertList().observe(viewLifecycleOwner) { alerts ->
            if (alerts.isNotEmpty()) {
                val isAlertFeatureEnabled = viewModel.isAlertFeatureEnabled()
                adapter?.let { alertAdapter ->
                    alertAdapter.setAlerts(
                        alerts,
                        viewModel.isEditing,
                        isAlertFeatureEnabled
                    )
                    // A null edit mode counts as not editing.
                    alertAdapter.setSelectionEnabled(viewModel.editMode.value ?: false)
                    alertAdapter.notifyDataSetChanged()
                }
                if (isAlertFeatureEnabled) {
                    viewModel.scheduleAlerts(alerts)
                }
                // Scrolls to the vehicle passed in the arguments, then clears the selection so
                // later emissions do not scroll again; if findPosition gives null, the selection
                // stays and the scroll is retried on the next emission.
                viewModel.getSelectedVehicle()?.let { selectedVehicle ->
                    adapter?.findPosition(selectedVehicle.id, selectedVehicle.opId)?.let { position ->
                        binding.alertList.smoothScrollToPosition(position)
                        viewModel.setSelectedVehicle(null)
                    }
                }
            }
        }
        viewModel.editMode.observe(viewLifecycleOwner) { isEdit ->
            binding.actionButton.setText(if (isEdit) R.string.via_alert_done else R.string.via_alert_edit)

            viewModel.getAlertList().value?.let { alerts ->
                if (alerts.isNotEmpty()) {
                    adapter?.setSelectionEnabled(isEdit)
                }
            }
        }
        viewModel.calloutType.observe(viewLifecycleOwner) { calloutType ->
            binding.calloutView.bindCalloutView(calloutType.getCalloutViewAttributes(requireContext()))

            // The click handler is replaced on every emission, so it always acts on the latest
            // callout type; types not listed do nothing.
            binding.calloutView.setActionButtonOnClickListener {
                when (calloutType) {
                    is ActivateFanCalloutType -> viewModel.activateFan()
                    is LinkFanCalloutType -> viewModel.performLinkAndActivateFan()
                    is JoinZalnoLixCalloutType -> launchZalnoLixFlow()
                    else -> Unit
                }
            }
        }
        // The pair's first and second values go to the adapter unchanged.
        viewModel.alertCountdown.observe(viewLifecycleOwner) { countdownValue ->
            adapter?.updateTimeRemaining(countdownValue.first, countdownValue.second)
        }
    }

    private fun setupAdapter() {
        adapter = AlertListAdapter(object : AlertListAdapter.Listener {
            override fun onAlertClicked(alert: Alert) {
                val intent = IntentFactory.getOpenAlertMapPreviewIntent(requireContext(), alert)
                alertMapLauncher.launch(intent)
                ActivityAnimator.animateOpen(requireActivity())
            }

            override fun onFooterClicked() {
                // Tied to the view lifecycle, so collection stops when the view is destroyed; only
                // results of type ViewNotShow pass the filter and reach the host's help-center
                // callback.
                viewLifecycleOwner.lifecycleScope.launch {
                    resolveFeature<Any>(FeatureFlags.Feature.HELP_CENTER, false)
                        .filter { it is ViewNotShow }
                        .collect {
                            listener?.onHelpCenterClicked()
                        }
                }
            }

            override fun onAlertInfoClicked(alert: Alert) {
                val dialogProperties = DialogProperties(
                    dialogType = DialogProperties.DialogType.TWO_BUTTON,
                    style = R.style.BrisaNoDialog,
                    title = getString(R.string.via_alert_delete_title),
                    description = getString(R.string.via_alert_delete_message),
                    positiveTextButton = getString(R.string.via_alert_delete_confirm)
                )
                // The alert is deleted only from the positive button; dismissing the dialog leaves
                // it in place.
                showDialog(dialogProperties, onPositiveListener = {
                    viewModel.deleteAlert(alert.id)
                })
            }
        })

        binding.alertList.adapter = adapter
        binding.alertList.addItemDecoration(EdgeSpacingDecoration())
    }

    /**
     * Registered in a property initializer, so registration happens while the fragment is
     * constructed, before it is created, as the Activity Result API requires.
     */
    private val alertMapLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        // The result code is read but not acted upon.
        result.resultCode
    }

    /**
     * Also builds the adapter, which onViewCreated relies on before calling observeViewModel.
     */
    private fun setupRefresh() {
        binding.refreshLayout.setOnRefreshListener {
            viewModel.refreshAlerts(forceRefresh = true)
        }

        setupAdapter()
    }

    private fun launchZalnoLixFlow() {
        viewLifecycleOwner.lifecycleScope.launch {
            // As with the footer, only ViewNotShow results go on to log the tap and open the
            // app-update screen.
            resolveFeature<Any>(FeatureFlags.Feature.BELBEVIA_FAN, false)
                .filter { it is ViewNotShow }
                .collect {
                    analyticsLogger.trackButtonTap("Alert list callout view", "Action button")
                    val intent = IntentFactory.getAppUpdateIntent(requireContext())
                    startActivity(intent)
                    ActivityAnimator.animateOpen(requireActivity())
                }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement BrisaNoListListener; attaching to any other host fails
        // immediately.
        if (context is BrisaNoListListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments bundle, the selected vehicle in the view model is left unchanged.
        arguments?.let { bundle ->
            viewModel.setSelectedVehicle(BundleCompat.getParcelable(bundle, ARG_VEHICLE, Vehicle::class.java))
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is reassigned on each view creation, so observers and the adapter always
        // work with the current view.
        binding = DataBindingUtil.inflate(inflater, R.layout.via_alert_list_fragment, container, false)

        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
        // Detaches the adapter's callbacks as well, so item clicks no longer reach this fragment
        // after detach.
        adapter?.setListener(null)
    }

    /**
     * loadZalnoLix() is started before super.onResume().
     */
    override fun onResume() {
        viewModel.loadZalnoLix()
        super.onResume()

        // After the banner is shown the flag is cleared, so later resumes do not show it again
        // until setShowInfoBanner(true) is called.
        if (showInfoBanner) {
            val infoMessage = requireContext().getString(R.string.via_alert_info_message)
            val infoBanner = ViaBannerAttributes(body = infoMessage, iconDrawableRes = R.drawable.ic_info, style = "info")
            showBanner(infoBanner)
            showInfoBanner = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.setViewModel(viewModel)
        binding.setFragment(this)
        // Lets binding expressions observe the view model's LiveData for as long as the view
        // exists.
        binding.lifecycleOwner = viewLifecycleOwner
        // onAttach runs before view creation, so the host listener is already set here.
        binding.setListener(listener)

        setupRefresh()
        observeViewModel()

        // Only an alert whose notification status is FINISH forces a refresh; other statuses are
        // ignored.
        setAlertListener { alert ->
            if (alert.notificationStatus == Alert.NotificationStatus.FINISH) {
                viewModel.refreshAlerts(forceRefresh = true)
            }
        }
    }
}
