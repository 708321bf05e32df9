/*
 * Shows one transit network on a map with a bottom sheet, an ad view and dialogs for vehicle
 * requests, starting from a NetworkEncapsulator read in onCreate from saved state or arguments.
 * onViewCreated configures the ad view and SystemManager, then setupViews builds the
 * NetworkMapController and observeViewModels subscribes to the three view models. onMapReady wraps
 * the map in a MapController and hands it to the route controller if one exists. One-shot
 * locations go through withLocation, for route requests and the my-location button. Continuous
 * locations arrive in locationCallback, which feeds the ad view and is started in onResume and
 * stopped in onPause. onSaveInstanceState writes the controller's current network and node under
 * the same key that onCreate reads.
 */
package com.obvitix.transitia.fragment

import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import announcement.banner.SystemAnnouncementBanner
import app.ui.injection.BaseAlertFragment
import co.belbevia.viaadsdigital.view.PrireNiaView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.obvitix.transitia.AnnouncementActivity
import com.obvitix.transitia.ColorResourceIds
import com.obvitix.transitia.LayoutResources
import com.obvitix.transitia.ResourceIds
import com.obvitix.transitia.StringResourceIds
import com.obvitix.transitia.databinding.FragmentNetworkMapBinding
import com.obvitix.transitia.model.`object`.SystemLayerNetworkId
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.announcement.SystemAnnouncement
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.encapsulator.NetworkEncapsulator
import com.obvitix.transitia.model.`object`.feature.AppUpdatePriority
import com.obvitix.transitia.model.`object`.feature.ViewCancel
import com.obvitix.transitia.model.`object`.feature.ViewNotShow
import com.obvitix.transitia.model.`object`.node.Node
import com.obvitix.transitia.model.`object`.system.SystemManager
import com.obvitix.transitia.model.`object`.utility.DialogProperties
import com.obvitix.transitia.model.`object`.vehicle.Vehicle
import com.obvitix.transitia.model.`object`.wall.LoginRegisterWallType
import com.obvitix.transitia.model.`object`.wall.VerificationEmailWallType
import com.obvitix.transitia.model.preference.AppHintPreferences
import com.obvitix.transitia.setting.SettingsActivity
import com.obvitix.transitia.view.set.NetworkMapFragmentViewSet
import dagger.hilt.android.AndroidEntryPoint
import dev.chrisbanes.insetter.InsetterApplyTypeDsl
import dev.chrisbanes.insetter.InsetterDsl
import dev.chrisbanes.insetter.applyInsetter
import app.async.getContextColor
import app.viewbinding.fragmentViewBinding
import app.async.putEnum
import app.async.resolveFeature
import app.async.showBanner
import app.async.showDialog
import app.async.showLoginRegisterWall
import app.async.showVerificationEmailWall
import app.feature.FeatureFlags
import javax.inject.Inject
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import validation.UrlValidator
import app.location2.LocationPermissionHelper
import app.map2.MapController
import page.MapPage
import app.networkmap.NetworkMapController
import org.parceler.Parcels
import org.xms.g.maps.model.LatLng
import requestvehicle.RequestVehicleViewModel
import app.mainthread.ThreadHelper
import timber.log.Timber
import location.CallbackRegistry
import location.LocationUpdateCallback
import location.ServiceLocator
import app.animation.ActivityAnimator
import app.dialog3.NetworkMapLocationListener
import com.obvitix.transitia.DimenIds
import com.obvitix.transitia.model.`object`.feature.ShowFeatureAppUpdateViewResult
import app.core.util.WebViewLauncher
import app.transit.viewmodel.AdsViewModel
import app.transit.viewmodel.SystemAnnouncementViewModel

@AndroidEntryPoint
class NetworkMapFragment : Hilt_NetworkMapFragment(LayoutResources.fragmentNetworkMap) {
    /**
     * Set in onAttach and cleared in onDetach. setupViews passes it to NetworkMapController, so
     * the controller gets the host activity and not a copy of this field.
     */
    private var listener: FragmentInteractionListener? = null

    /**
     * Null when neither saved state nor arguments hold the key; every use is a safe call, so the
     * network and node seeding steps are then skipped.
     */
    private var networkEncapsulator: NetworkEncapsulator? = null

    /**
     * Created in setupViews. onMapReady, onResume, onPause and onSaveInstanceState use safe calls,
     * so they do nothing for it before that.
     */
    private var routeController: NetworkMapController? = null

    /**
     * Assigned in setupViews. updateBottomSheetPeek uses it to set the peek height, and it is also
     * handed to networkMapView.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    /**
     * Stays null until onMapReady, so updateMapPadding and updateMapLocation are no-ops before the
     * map exists.
     */
    private var mapController: MapController? = null

    @Inject
    lateinit var systemManager: SystemManager

    @Inject
    lateinit var appHintPreferences: AppHintPreferences

    @Inject
    lateinit var locationControl: ServiceLocator.DataProvider

    @Inject
    lateinit var locationChecker: LocationPermissionHelper

    /**
     * requestNode is called on node selection. Each emission of results restarts continuous
     * location updates, and polling follows onResume and onPause.
     */
    private val nodeViewModel by viewModels<AdsViewModel>()

    /**
     * Supplies announcement banners and is told about dismissals; its refresh timer runs between
     * onResume and onPause.
     */
    private val networkViewModel by viewModels<SystemAnnouncementViewModel>()

    /**
     * Holds the selected node, performs vehicle requests and emits the loading, banner, wall and
     * dialog events observed in observeViewModels.
     */
    private val mapViewModel by viewModels<RequestVehicleViewModel>()

    /**
     * Binds by calling requireView, which throws when the fragment has no view, so access it only
     * while the view exists.
     */
    private val binding by fragmentViewBinding { fragment: Fragment ->
        FragmentNetworkMapBinding.bind(fragment.requireView())
    }

    /**
     * Passed to NetworkMapController as its StationListener, so the controller reaches the view
     * models through these callbacks.
     */
    private val mapEventHandler =
        object : StationListener {
            override fun onRouteSelected(
                nodeId: SystemLayerNodeId?,
                routeId: SystemLayerNetworkId,
            ) {
                // The route request starts only inside the block given to whenUserVerified.
                mapViewModel.whenUserVerified { launchRouteUpdate(nodeId, routeId) }
            }

            override fun onNodeSelected(nodeId: SystemLayerNodeId?) {
                nodeId?.let {
                    binding.networkMapView.prireNiaView.currentSlnd = it.toNodeRequest()
                    // The network comes from the encapsulator and is null when no encapsulator was
                    // restored.
                    nodeViewModel.requestNode(it, networkEncapsulator?.currentSLNt)
                }
                mapViewModel.setSelectedNodeId(nodeId)
            }

            override fun onDialogRequested(dialogProperties: DialogProperties) {
                // Passes a DialogProperties argument, which resolves to the imported showDialog
                // extension rather than this fragment's private overload that takes a Triple.
                this@NetworkMapFragment.showDialog(dialogProperties)
            }

            private fun launchRouteUpdate(
                nodeId: SystemLayerNodeId?,
                id: SystemLayerNetworkId,
            ) {
                // Uses the view lifecycle scope, so collection is cancelled when the view is
                // destroyed.
                viewLifecycleOwner.lifecycleScope.launch {
                    // Only ViewNotShow results, or ViewCancel results with FLEXIBLE priority, get
                    // through the filter. Each result that passes starts one location request; a
                    // ViewCancel with any other priority starts none.
                    this@NetworkMapFragment.resolveFeature<ShowFeatureAppUpdateViewResult>(
                        FeatureFlags.Feature.RFV,
                        true,
                    ).filter {
                        (it is ViewCancel && it.appUpdatePriority == AppUpdatePriority.FLEXIBLE) ||
                            it is ViewNotShow
                    }.collect {
                        requestNodeLocation(nodeId, id)
                    }
                }
            }

            private fun requestNodeLocation(
                nodeId: SystemLayerNodeId?,
                id: SystemLayerNetworkId,
            ) {
                // Without location permission this only asks for permission, and the vehicle
                // request is not retried afterwards.
                withLocation { location ->
                    setRouteAtLocation(nodeId, id, location)
                }
            }

            private fun setRouteAtLocation(
                nodeId: SystemLayerNodeId?,
                id: SystemLayerNetworkId,
                location: Location,
            ) {
                // Converts the platform Location into the map library's LatLng for the view model.
                val coordinate = LatLng(location.latitude, location.longitude)
                mapViewModel.requestVehicleForNode(nodeId, id, coordinate)
            }
        }

    /**
     * Registered through fetchLocation in onResume and refreshLocationUpdates, and removed in
     * onPause; each fix only updates the ad view's user coordinates.
     */
    private val locationCallback = LocationUpdateCallback { updateAdsUserLocation(it) }

    private fun onBackButtonClick(view: View) {
        listener?.onBackRequested()
    }

    /**
     * Looks the view set up from the fragment's view instead of through binding, so an update that
     * arrives after the view is gone finds a null view and is ignored. A null location clears both
     * coordinates.
     */
    private fun updateAdsUserLocation(location: Location?) {
        view
            ?.findViewById<NetworkMapFragmentViewSet>(ResourceIds.network_map_view)
            ?.prireNiaView
            ?.let {
                it.currentLatOfUser = location?.latitude?.toFloat()
                it.currentLngOfUser = location?.longitude?.toFloat()
            }
    }

    /**
     * Returns true whether or not a location arrives or permission is held, so the my-location
     * click is always reported as handled.
     */
    private fun requestLocation(onUpdated: (Location) -> Unit): Boolean {
        withLocation {
            onUpdated(it)
        }
        return true
    }

    private fun updateMapLocation(location: Location) {
        mapController?.onLocationReceived(location)
    }

    /**
     * With permission, starts a one-shot request with showResolutionDialog(true). A null location
     * or a null onReady drops the result. Without permission, it asks for permission and returns
     * without retrying.
     */
    private fun withLocation(onReady: ((Location) -> Unit)?) {
        if (CallbackRegistry.hasPermission(requireActivity())) {
            locationControl.showResolutionDialog(true).start { location ->
                if (location != null && onReady != null) {
                    onReady(location)
                }
            }
            return
        }
        locationChecker.requestPermission(false, null)
    }

    /**
     * The status-bar inset becomes padding on leftPanel, and updateBottomSheetPeek reads
     * leftPanel's top padding.
     */
    private fun applyInsets(insetter: InsetterDsl) {
        insetter.type(statusBars = true) { applyInsetConfig(this) }
    }

    private fun applyInsetConfig(builder: InsetterApplyTypeDsl) {
        builder.padding()
    }

    /**
     * The Triple holds the dialog properties, then the network id, then the user's coordinate. The
     * dialog is not cancelable, so the user can only close it with a button.
     */
    private fun showDialog(result: Triple<DialogProperties, SystemLayerNetworkId?, LatLng?>) {
        val dialog = result.first
        val requestId = result.second
        val userLatLng = result.third
        MaterialAlertDialogBuilder(requireContext())
            .setCancelable(false)
            .setTitle(dialog.title)
            .setMessage(dialog.description)
            .apply {
                when (dialog.dialogType) {
                    DialogProperties.DialogType.ONE_BUTTON -> {
                        // A single button that only closes the dialog.
                        setPositiveButton(dialog.positiveTextButton) { di, _ ->
                            di.dismiss()
                        }
                    }

                    DialogProperties.DialogType.TWO_BUTTON -> {
                        // The vehicle request is sent only when both the network id and the
                        // coordinate are non-null; otherwise the button just closes the dialog.
                        setPositiveButton(dialog.positiveTextButton) { _, _ ->
                            requestId?.let {
                                userLatLng?.let {
                                    mapViewModel.sendVehicleRequest(requestId, userLatLng)
                                }
                            }
                        }
                        setNegativeButton(dialog.negativeTextButton) { di, _ ->
                            di.dismiss()
                        }
                    }

                    // THREE_BUTTON gets a closing button so the non-cancelable dialog can be closed.
                    DialogProperties.DialogType.THREE_BUTTON -> {
                        setPositiveButton(dialog.positiveTextButton) { di, _ ->
                            di.dismiss()
                        }
                    }
                }
            }.show()
    }

    /**
     * Keeps the left, top and right map padding and replaces only the bottom. For example, padding
     * [0, 48, 0, 200] with actionsTopY 320 becomes (0, 48, 0, 320).
     */
    private fun updateMapPadding(actionsTopY: Int) {
        mapController?.let {
            val padding = it.padding
            it.setMapPadding(padding[0], padding[1], padding[2], actionsTopY)
        }
    }

    /**
     * Each results emission acts as a trigger. Stopping first keeps the same callback from being
     * registered twice, and showResolutionDialog(false) keeps a refresh from showing a dialog.
     * Nothing happens without permission.
     */
    private fun refreshLocationUpdates(metaNetworkRouteResponse: Unit?) {
        if (CallbackRegistry.hasPermission(requireContext())) {
            locationControl.stopUpdates(locationCallback)
            locationControl.showResolutionDialog(false).continuous().start(locationCallback)
        }
    }

    private fun showAnnouncements(
        viewModel: SystemAnnouncementViewModel,
        announcements: List<SystemAnnouncement>?,
    ) {
        // A null list queues nothing; an empty list still goes to enqueue.
        if (announcements == null) return
        SystemAnnouncementBanner.enqueue(
            requireActivity(),
            announcements,
            object : SystemAnnouncementBanner.OnAnnouncementActionListener {
                // Opens AnnouncementActivity with a nested bundle that holds the START_BY_ACTIVITY
                // start mode and the tapped announcement as a Parcelable.
                override fun onPrimaryAction(announcement: SystemAnnouncement) {
                    val intent = Intent(requireContext(), AnnouncementActivity::class.java)
                    val startByActivity = Bundle()
                    startByActivity.putEnum(
                        "startActivityFromKey",
                        AnnouncementActivity.StartMode.START_BY_ACTIVITY,
                    )
                    startByActivity.putParcelable("targetAnnouncementKey", announcement)
                    intent.putExtra("extraBundleAnnouncementActivity", startByActivity)
                    startActivity(intent)
                    ActivityAnimator.animateOpen(requireContext())
                }

                // Opens SettingsActivity with the custom action "actionOpenNotificationSettings"
                // instead of a screen extra.
                override fun onSecondaryAction(announcement: SystemAnnouncement) {
                    startActivity(
                        Intent(requireContext(), SettingsActivity::class.java).apply {
                            action = "actionOpenNotificationSettings"
                        },
                    )
                    ActivityAnimator.animateOpen(requireContext())
                }
            },
            object : SystemAnnouncementBanner.BannerCallbacks {
                override fun onBeforeShow(announcement: SystemAnnouncement) {}

                override fun onShown(announcement: SystemAnnouncement) {}

                // Only dismissals are reported back to the view model; the other callbacks are
                // empty.
                override fun onDismissed(announcement: SystemAnnouncement) {
                    viewModel.dismissBanner(announcement)
                }

                override fun onQueueEmpty() {}
            },
        )
    }

    private fun handleBooleanUpdate(isLoading: Boolean) {
        setLoading(isLoading)
    }

    /**
     * Forwards to the app.async extensions, as the two wall handlers below do.
     */
    private fun showBannerAds(uiEvent: ViaBannerAttributes) {
        showBanner(uiEvent)
    }

    private fun showLoginWall(uiEvent: LoginRegisterWallType) {
        showLoginRegisterWall(uiEvent)
    }

    private fun showVerificationWall(uiEvent: VerificationEmailWallType) {
        showVerificationEmailWall(uiEvent)
    }

    private fun handleDialog(result: Triple<DialogProperties, SystemLayerNetworkId?, LatLng?>) {
        showDialog(result)
    }

    /**
     * The shadow color follows the shimmer flag: the shimmer color while it is true, the default
     * color otherwise.
     */
    private fun updateAdsShadowColor(
        prireNiaView: NetworkMapFragmentViewSet,
        shouldShowShimmerAd: Boolean,
    ) {
        val context = prireNiaView.context
        prireNiaView.adsShadowView.shadowColor =
            context.getContextColor(
                if (shouldShowShimmerAd) {
                    ColorResourceIds.adsShadowShimmer
                } else {
                    ColorResourceIds.adsShadowDefault
                },
            )
    }

    /**
     * The order matters. The bottom sheet behavior must be stored before networkMapView.run copies
     * it, and the route controller is built last, once the view set is fully wired.
     */
    private fun setupViews() {
        // Setup bottom sheet
        val sheetBehavior = BottomSheetBehavior.from(binding.frameContainer)
        // Stored in the field because updateBottomSheetPeek and the view set use it later.
        bottomSheetBehavior = sheetBehavior
        sheetBehavior?.apply {
            setState(BottomSheetBehavior.STATE_COLLAPSED)
            // The half-expanded state covers 40 percent of the parent's height.
            setHalfExpandedRatio(0.4f)
            // The callback below fires only on later state changes, so the view set is told about
            // the initial collapsed state here.
            binding.networkMapView.setProperBottomSheetUiState(BottomSheetBehavior.STATE_COLLAPSED)
            addBottomSheetCallback(
                object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onSlide(
                        bottomSheet: View,
                        slideOffset: Float,
                    ) {
                    }

                    override fun onStateChanged(
                        bottomSheet: View,
                        newState: Int,
                    ) {
                        binding.networkMapView.setProperBottomSheetUiState(newState)
                    }
                },
            )
        }

        // Each new peek position becomes the map's bottom padding. onDestroyView removes this
        // listener.
        binding.networkMapView.setOnPeekHeightChangedListener { actionsTopY ->
            updateMapPadding(actionsTopY)
        }

        // Posted so that overlayLayout has been laid out and its height is measured before the
        // peek is computed.
        binding.overlayLayout.post {
            updateBottomSheetPeek(binding)
        }

        // Setup back button
        binding.backButton.setOnClickListener(::onBackButtonClick)

        binding.networkMapView.run {
            // The view set takes references to the fragment's own buttons under its own property
            // names. For example, closeButton serves as customCompassImageButton and retryButton
            // as selectStationButton.
            backButton = binding.backButton
            textviewZoomLevel = binding.titleText
            alertButton = binding.secondaryButton
            requestBusButton = binding.primaryButton
            customCompassImageButton = binding.closeButton
            selectStationButton = binding.retryButton
            // The qualifier is needed because inside run an unqualified bottomSheetBehavior refers
            // to the view set's property.
            bottomSheetBehavior = this@NetworkMapFragment.bottomSheetBehavior

            prireNiaView.setOnPrireNiaInteractionListener(
                object : PrireNiaView.OnPrireNiaInteractionListener {
                    override fun onAdTypeChanged(adType: PrireNiaView.AdType) {
                        // Posted through ThreadHelper before the views are changed.
                        ThreadHelper.post {
                            // False when the encapsulator, its network or its system is null,
                            // which hides the spacing view.
                            val isEnableAdsNetwork =
                                networkEncapsulator
                                    ?.currentSLNt
                                    ?.system
                                    ?.isEnableAdsNetwork == true
                            if (isEnableAdsNetwork) {
                                spacingView.visibility = View.VISIBLE
                                // Belbevia ad types get a different maximum shadow width from other
                                // ad types.
                                val forBelbevia =
                                    adType == PrireNiaView.AdType.BELBEVIA_ADS || adType == PrireNiaView.AdType.BELBEVIA_ADS_NODE_SPC
                                // The width is applied only when adsShadowView has
                                // ConstraintLayout params. Assigning the params back is what makes
                                // the view lay out again with the new maximum width.
                                val dimenValue =
                                    requireContext()
                                        .resources
                                        .getDimensionPixelSize(
                                            if (forBelbevia) DimenIds.adsShadowMaxWidthBelbevia else DimenIds.adsShadowMaxWidth,
                                        )
                                (adsShadowView.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                                    it.matchConstraintMaxWidth = dimenValue
                                    adsShadowView.layoutParams = it
                                }
                            } else {
                                spacingView.visibility = View.GONE
                            }
                        }
                    }

                    // Blank links are ignored. Web URLs open through WebViewLauncher, and other
                    // links go to an ACTION_VIEW intent. Any exception, such as no app handling
                    // the link, is logged and swallowed.
                    override fun onAdsClicked(adsLink: String) {
                        try {
                            if (adsLink.isNotBlank()) {
                                if (UrlValidator.isWebUrl(adsLink)) {
                                    WebViewLauncher.openUrl(requireContext(), adsLink)
                                } else {
                                    startActivity(
                                        Intent(Intent.ACTION_VIEW).apply {
                                            data = Uri.parse(adsLink)
                                        },
                                    )
                                }
                            }
                        } catch (e: Exception) {
                            Timber.d(e)
                        }
                    }
                },
            )
        }

        // Initialize the route controller
        routeController =
            NetworkMapController(
                requireContext(),
                binding.networkMapView,
                listener,
                mapEventHandler,
            ).apply {
                // Seeds the network and node right away; onMapReady seeds them again after giving
                // the controller its map.
                networkEncapsulator?.let {
                    setNetworkId(it.currentSLNt)
                    setSelectedNode(it.currentSLNd?.node)
                }
            }
    }

    /**
     * Peek height = leftPanel top padding + rightPanel top margin + overlay height + bottom gap.
     * For example, 24 + 8 + 120 + 16 = 168. The same amount is added to frameContainer's current
     * bottom padding, so padding 0 becomes 168.
     */
    private fun updateBottomSheetPeek(binding: FragmentNetworkMapBinding) {
        val overlayBottom = binding.leftPanel.paddingTop
        val marginOffset =
            (binding.rightPanel.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        val panelHeight = binding.overlayLayout.height

        val gapBelowPanels = requireContext().resources.getDimensionPixelOffset(DimenIds.networkPanelBottomGap)
        val search = overlayBottom + marginOffset + panelHeight + gapBelowPanels

        val peek = search

        bottomSheetBehavior?.setPeekHeight(peek)

        binding.frameContainer.let { frameContainer ->
            val padding = frameContainer.paddingBottom + peek
            frameContainer.setPadding(
                frameContainer.paddingLeft,
                frameContainer.paddingTop,
                frameContainer.paddingRight,
                padding,
            )
        }
    }

    private fun observeViewModels() {
        // Continuous location updates are restarted each time node results arrive.
        nodeViewModel.results.observe(viewLifecycleOwner, ::refreshLocationUpdates)
        // The banner LiveData is read as Any?, so the value is cast to a nullable announcement
        // list.
        networkViewModel.let { viewModel ->
            viewModel.getBannerLiveData().observe(viewLifecycleOwner) { announcements: Any? ->
                @Suppress("UNCHECKED_CAST")
                showAnnouncements(viewModel, announcements as List<SystemAnnouncement>?)
            }
        }
        // Each event type from the vehicle view model goes to its own handler; LiveData delivers
        // the latest value once the view lifecycle is started.
        mapViewModel.let { viewModel ->
            viewModel.getLoading().observe(viewLifecycleOwner) { isLoading ->
                handleBooleanUpdate(isLoading)
            }
            viewModel.getBanner().observe(viewLifecycleOwner) { uiEvent ->
                showBannerAds(uiEvent)
            }
            viewModel.getLoginWall().observe(viewLifecycleOwner) { uiEvent ->
                showLoginWall(uiEvent)
            }
            viewModel.getVerificationWall().observe(viewLifecycleOwner) { uiEvent ->
                showVerificationWall(uiEvent)
            }
            viewModel.getDialog().observe(viewLifecycleOwner) { result ->
                handleDialog(result)
            }
        }
        // The name prireNiaView here refers to the whole view set, whose inner prireNiaView
        // supplies the shimmer flag.
        binding.networkMapView.let { prireNiaView ->
            prireNiaView.prireNiaView.shouldShowShimmerLiveData.observe(viewLifecycleOwner) { shouldShowShimmerAd ->
                updateAdsShadowColor(prireNiaView, shouldShowShimmerAd)
            }
        }
    }

    /**
     * Implemented by mapEventHandler and called from NetworkMapController.
     */
    interface StationListener {
        fun onRouteSelected(
            nodeId: SystemLayerNodeId?,
            routeId: SystemLayerNetworkId,
        )

        fun onNodeSelected(nodeId: SystemLayerNodeId?)

        fun onDialogRequested(dialogProperties: DialogProperties)
    }

    /**
     * The host activity must implement FragmentInteractionListener; any other host makes attach
     * throw, so this fragment cannot be placed in an arbitrary activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host is kept as the listener only after this check passes.
        if (context is FragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement FragmentInteractionListener")
        }
    }

    /**
     * Restores the encapsulated network and node from the saved state, or else from the arguments,
     * and seeds the selected node
     * before any view is built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Saved state is used only when it contains the key; otherwise the arguments from
        // newInstance are used. A recreated fragment therefore reopens at the saved network and
        // node, not the original ones.
        super.onCreate(savedInstanceState)
        (savedInstanceState?.takeIf { it.containsKey(ARG_NETWORK_ROUTE_ENCAP) } ?: arguments)?.let {
            networkEncapsulator =
                Parcels.unwrap(BundleCompat.getParcelable(it, ARG_NETWORK_ROUTE_ENCAP, Parcelable::class.java))
            // Seeds the view model's selected node before the view exists, so its first observers
            // already see it.
            networkEncapsulator?.let { enc -> mapViewModel.setSelectedNodeId(enc.currentSLNd) }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Apply status bar insets to the action buttons container
        binding.leftPanel.applyInsetter(::applyInsets)

        // The same view set that binding.networkMapView refers to, found by id.
        val viewSet: NetworkMapFragmentViewSet = view.findViewById(ResourceIds.network_map_view)
        viewSet.prireNiaView.apply {
            // Ad unit ids come from string resources; the ad view receives them before any of its
            // other setup in this fragment.
            adMobBannerSize = PrireNiaView.AdMobBannerSize.NORMAL
            bannerAdsUnitId = getString(StringResourceIds.bannerAdsUnitId)
            adMobNativeAdsUnitId = getString(StringResourceIds.adMobNativeAdsUnitId)
            inMobiNativeAdsUnitId = getString(StringResourceIds.inMobiNativeAdsUnitId)
            pangleNativeAdsUnitId = getString(StringResourceIds.pangleNativeAdsUnitId)
            omnikubBannerRouteAdsUnitId = context.getString(StringResourceIds.omnikubBannerRouteAdsUnitId)
            anymindBannerAdsUnitId = context.getString(StringResourceIds.anymindBannerAdsUnitId)
            anymindBannerAmazonAdsUnitId = context.getString(StringResourceIds.anymindBannerAmazonAdsUnitId)
            anymindNativeAdsUnitId = context.getString(StringResourceIds.anymindNativeAdsUnitId)
            anymindBannerGamUnitId = context.getString(StringResourceIds.anymindBannerGamUnitId)
        }

        // Tell the ads view whether the app is in the background
        setStateListener(
            object : BaseAlertFragment.AlertStateListener {
                // The base class calls these callbacks, and the ad view gets the foreground or
                // background flag.
                override fun onForeground() {
                    viewSet.prireNiaView.setAppBackground(false)
                }

                override fun onBackground() {
                    viewSet.prireNiaView.setAppBackground(true)
                }
            },
        )

        // Configure SystemManager
        systemManager.run {
            // Passes false, and makes the encapsulated network's system current when one was
            // restored.
            setShouldLoadNodeOnCameraChange(false)
            networkEncapsulator?.let {
                setAsCurrentSystem(it.currentSLNt.systemId)
            }
        }

        // Setup UI components
        setupViews()
        // Runs after setupViews, so observers that fire immediately find the bottom sheet and
        // route controller in place.
        observeViewModels()
    }

    override fun onMapReady(map: app.map.MapController) {
        // Clears whatever the map already shows before the new controller draws on it.
        map.clear()

        // getUiSettings may return null, in which case the toolbar and button settings are
        // skipped.
        map.getUiSettings()?.run {
            setMapToolbarEnabled(false)
            setMyLocationButtonEnabled(false)
        }

        // Wraps the map for the route page, sharing the injected SystemManager and location
        // helpers.
        val controller =
            MapController(
                requireActivity(),
                map,
                systemManager,
                MapPage.ROUTE_PAGE,
                locationControl,
                locationChecker,
            )
        // Stored for updateMapPadding and updateMapLocation.
        mapController = controller
        // If setupViews has not created the route controller yet, the map controller is only
        // stored.
        routeController?.let { routeController ->
            routeController.setMapView(controller)
            // Seeded after setMapView so the network and node can be shown on the map.
            networkEncapsulator?.let { enc ->
                routeController.setNetworkId(enc.currentSLNt)
                routeController.setSelectedNode(enc.currentSLNd?.node)
            }
        }

        // Returning true marks the event as handled
        map.setOnMyLocationButtonClickListener(NetworkMapLocationListener(this))
    }

    override fun onDetach() {
        // Detaching clears the host listener and, on the injected SystemManager, its listener and
        // the throttled node-loading disposable.
        super.onDetach()
        listener = null
        systemManager.run {
            setListener(null)
            throttleLoadNodesDisposable.dispose()
        }
    }

    override fun onResume() {
        super.onResume()

        // Paired with stopLocationUpdates in onPause, with the same callback object.
        locationChecker.fetchLocation(false, locationCallback)

        // The route controller and both view models start and stop their periodic work in step
        // with the fragment's resume and pause.
        routeController?.onResume()
        networkViewModel.apply { startRefreshTimer() }
        nodeViewModel.startPolling()
    }

    override fun onPause() {
        super.onPause()

        locationChecker.stopLocationUpdates(locationCallback)

        routeController?.onPause()
        networkViewModel.apply { cancelPolling() }
        nodeViewModel.cancelPolling()

        // Set on every pause, whether or not the guide appeared.
        appHintPreferences.isRouteInfoGuideAlreadyShown = true
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Tells the ad view the page has ended, and removes the peek listener so it cannot reach
        // updateMapPadding after the view is destroyed.
        binding.networkMapView.prireNiaView.setPageEnd(true)
        binding.networkMapView.setOnPeekHeightChangedListener(null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves only when the controller has a current network. Otherwise the key is absent, and
        // onCreate falls back to the arguments.
        routeController?.currentNetworkId?.let { networkId ->
            outState.putParcelable(
                ARG_NETWORK_ROUTE_ENCAP,
                Parcels.wrap(NetworkEncapsulator(networkId, routeController?.currentMidNodeId)),
            )
        }
    }

    /**
     * Interface for interaction between the fragment and activity
     */
    interface FragmentInteractionListener {
        fun onVehicleSelected(
            node: Node,
            networkId: SystemLayerNetworkId?,
            vehicle: Vehicle?,
        )

        /**
         * Called when the back button is clicked.
         */
        fun onBackRequested()
    }

    /**
     * The single key is shared by the arguments bundle and the saved state, so onCreate reads
     * either one the same way.
     */
    companion object Factory {
        /**
         * Key for the wrapped NetworkEncapsulator in both arguments and saved state.
         */
        private const val ARG_NETWORK_ROUTE_ENCAP = "ARG_NETWORK_ROUTE_ENCAP"

        /**
         * The map's my-location button (through NetworkMapLocationListener): asks for one location
         * for the map and reports the click as handled.
         */
        @JvmStatic
        fun handleMyLocationButtonClick(fragment: NetworkMapFragment): Boolean =
            fragment.requestLocation(fragment::updateMapLocation)

        /**
         * Wraps the encapsulator with Parceler so that onCreate can unwrap it from the arguments.
         */
        fun newInstance(networkEncap: NetworkEncapsulator) =
            NetworkMapFragment().apply {
                arguments =
                    Bundle().apply {
                        putParcelable(ARG_NETWORK_ROUTE_ENCAP, Parcels.wrap(networkEncap))
                    }
            }
    }
}
