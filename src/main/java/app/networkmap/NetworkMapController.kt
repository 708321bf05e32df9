/*
 * Drives a transit network map screen. It loads one network's route and node sequences through a
 * NetworkRouter, draws them on a MapController, and keeps the header bar, detail list and action
 * buttons in step with the chosen station and vehicle. setNetworkId starts loading. Once a map is
 * attached with setMapView, router updates run refreshAll and then try to auto-select the nearest
 * node. All refresh methods read shared mutable state: networkId, midNodeId, selectedStationId,
 * selectedNode and selectedVehicle. setMapView should come before setNetworkId, because without a
 * map the network is not marked as loaded and the next call with the same id loads it again.
 */
package app.networkmap

import android.content.Context
import android.view.View
import android.widget.ImageButton
import app.animation.ActivityAnimator
import app.callback.NodeSequenceCallback as ResultCallback
import app.di.EntryPointHelper
import logging.Logger
import app.map.marker.MarkerClickListener
import app.map2.MapController
import app.map2.MapEventListener
import app.network.LoadCallback
import drawing.PolylineDrawer
import app.support.IntentFactory
import app.support.TextFormatter
import app.util.DimensionUtils
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.fragment.NetworkMapFragment
import com.obvitix.transitia.model.`object`.SystemLayerNetworkId
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.arrival.ArrivalManager
import com.obvitix.transitia.model.`object`.data.TDataManager
import com.obvitix.transitia.model.`object`.network.Network
import com.obvitix.transitia.model.`object`.network.NetworkDetailCellData
import com.obvitix.transitia.model.`object`.node.Node
import com.obvitix.transitia.model.`object`.node.NodeSequence
import com.obvitix.transitia.model.`object`.route.NetworkRouter
import com.obvitix.transitia.model.`object`.utility.DialogProperties
import com.obvitix.transitia.model.`object`.vehicle.Vehicle
import com.obvitix.transitia.model.preference.AppHintPreferences
import com.obvitix.transitia.model.preference.TransitPreferences
import com.obvitix.transitia.ui.brisano.VehicleLocationTrackingService
import com.obvitix.transitia.view.set.NetworkMapFragmentViewSet
import org.xms.g.maps.model.LatLng
import org.xms.g.maps.model.Marker
import java.util.HashMap

/**
 * The two listeners may be null, and each call to them is then skipped. Construction runs
 * initView, so the button click handlers are bound before any network or map exists.
 */
class NetworkMapController(
    private val context: Context,
    private val viewSet: NetworkMapFragmentViewSet,
    private val routeListener: NetworkMapFragment.FragmentInteractionListener?,
    private val stationListener: NetworkMapFragment.StationListener?
) {

    /**
     * Resolved once at construction from the AppHintProvider entry point; onAlertClicked writes
     * the alert-guide flags through it.
     */
    private val hintPreferences: AppHintPreferences =
        EntryPointHelper.getEntryPoint(context, AppHintProvider::class.java)
            .getHintPreferences()

    private var networkId: SystemLayerNetworkId? = null
    /**
     * The mid station is the node that route highlighting, the vehicle fetch centre and ETA
     * estimates are measured against; it changes only through setMidStation.
     */
    private var midNodeId: SystemLayerNodeId? = null
    /**
     * A station picked on the map or in the list but not yet committed; onSelectStationClicked
     * promotes it to the mid station.
     */
    private var selectedStationId: SystemLayerNodeId? = null
    /**
     * Derived from the last non-null node given to setSelectedNode, and applied as the mid station
     * when map listeners are attached.
     */
    private var trackedNodeId: SystemLayerNodeId? = null

    /**
     * Replaced with a network-specific router in initNetworkRouter; this initial one is built from
     * the context only.
     */
    private var router: NetworkRouter? = NetworkRouter(context)
    private var arrivalManager: ArrivalManager? = ArrivalManager(context)
    private val cellData = NetworkDetailCellData()

    private var selectedNode: Node? = null
    private var selectedVehicle: Vehicle? = null

    private var mapView: MapController? = null
    private var retryCount = 0
    /**
     * True only when initNetworkRouter ran while a map was attached; setNetworkId uses it to skip
     * reloading the same network.
     */
    private var hasNetwork = false
    /**
     * Whether the selected vehicle already has an available tracked alert; it decides whether the
     * alert button opens that alert or asks for a new one.
     */
    private var vehicleAlerted = false

    init {
        initView()
    }

    val currentNetworkId: SystemLayerNetworkId?
        get() = networkId

    val currentMidNodeId: SystemLayerNodeId?
        get() = midNodeId

    /**
     * Installs every map listener on the new controller; passing null stores null and attaches
     * nothing.
     */
    fun setMapView(mapView: MapController?) {
        this.mapView = mapView
        setMapListeners(mapView)
    }

    /**
     * Forwards the lifecycle to the map's vehicle polling and does nothing without a map.
     */
    fun onResume() {
        mapView?.apply {
            resumeVehicleFetch()
        }
    }

    fun onPause() {
        mapView?.apply {
            pauseVehicleFetch()
        }
    }

    private fun initView() {
        bindViewListeners()
        updateSelectStationButton()
    }

    /**
     * Example: calling with id A before any map gives initNetworkRouter() false, so hasNetwork
     * stays false; a second call with A after setMapView is not skipped and loads the network.
     */
    fun setNetworkId(networkSltn: SystemLayerNetworkId?) {
        // Skip when the same network is already loaded.
        if (networkId == networkSltn && hasNetwork) return
        networkId = networkSltn
        hasNetwork = initNetworkRouter()
        updateHeader()
    }

    /**
     * A no-op LoadCallback handed to fetchVehiclesByIds, which requires one; the fetched sequences
     * are ignored here.
     */
    class NodeSequenceCallback : LoadCallback<List<NodeSequence?>?> {
        override fun onStart() = Unit

        override fun onRefresh() = Unit

        override fun onStop() = Unit

        override fun onComplete(result: List<NodeSequence?>?) = Unit

        override fun onFailure() = Unit
    }

    /**
     * Applies the system theme first and the network theme second, so on layoutNetworkAndAds the
     * network's blockColor overrides the system's secondaryColor. The ads view is hidden when the
     * system is null or isEnableAdsNetwork is not true.
     */
    private fun updateHeader() {
        networkId?.apply {
            val system = TDataManager.getInstance().getSystem(systemId)
            viewSet.prireNiaView.visibility = if (system?.isEnableAdsNetwork == true) View.VISIBLE else View.GONE
            system?.theme?.let {
                viewSet.container.setBackgroundColor(it.secondaryColor)
                viewSet.spacingView.setBackgroundColor(it.secondaryColor)
                viewSet.layoutNetworkAndAds.setBackgroundColor(it.secondaryColor)
                viewSet.networkBarView.setThemeForSystem(it)
            }

            // Inside apply, this is the network id, so this.network is the network it resolves to.
            val network: Network? = this.network
            Logger.debug("Current Header Table Data:[%s] Network :%s", this, network)
            viewSet.networkBarView.setUIContent(network)
            network?.let {
                val theme = it.theme
                theme?.let {
                    viewSet.networkBarView.setThemeForNetwork(it)
                    viewSet.layoutNetworkAndAds.setBackgroundColor(it.blockColor)
                }
            }
            viewSet.networkBarView.refreshLayout()
            viewSet.networkBarView.setGRTCLabelVisible(false)
        }
    }

    /**
     * Returns whether a map is attached, not whether loading worked: the load is asynchronous, and
     * even when the system lookup fails the result is still mapView != null.
     */
    private fun initNetworkRouter(): Boolean {
        networkId?.let {
            val system = TDataManager.getInstance().getSystem(it.systemId)
            if (system != null) {
                TDataManager.getInstance().addSystem(system)
                mapView?.setCurrentSystem(system.id, null)
                arrivalManager?.systemId = system.id
                // Clears the old router's delegate before it is replaced, so its later updates no
                // longer reach this controller.
                router?.setDelegate(null)
                router = NetworkRouter(context, it.systemId, it.layerId, it.networkId)
                // Router updates only redraw when they report needUpdate and a map is present;
                // afterwards the nearest node is tried, which keeps a node that is already
                // selected.
                router?.setDelegate { needUpdate ->
                    if (needUpdate) {
                        if (mapView != null) {
                            refreshAll()
                            selectNearestNode()
                        }
                    }
                }

                // Marks the network as loading; both failure paths and RouteLoadCallback later set
                // it back to false.
                viewSet.setHasNetwork(true)
                router?.updateNetwork(object : ResultCallback<Network?> {
                    override fun onComplete(result: Network?) {
                        onNetworkUpdated()
                        // Node sequences load only after the network update completes, so the
                        // header already shows the network when the route arrives.
                        router?.loadNodeSequence(RouteLoadCallback(this@NetworkMapController))
                    }

                    override fun onFailure() {
                        viewSet.setHasNetwork(false)
                    }
                })
            }
            return mapView != null
        }
        return false
    }

    private fun selectNearestNode() {
        retryCount++
        trySelectNearestNode()
        updateButtonVisibility()
    }

    /**
     * Does nothing once a node is selected, so later router updates never override the user's
     * choice. A node found within 2000 of the user becomes both the mid station and the selected
     * node.
     */
    private fun trySelectNearestNode() {
        mapView?.let { mapView ->
            if (selectedNode == null) {
                mapView.findNearestNodeToUser(2000).also {
                    if (it != null) {
                        setMidStation(it)
                        setSelectedNode(it.node)
                    }
                }
            }
        }
    }

    /**
     * A null node clears selectedNode but leaves the previous trackedNodeId in place.
     */
    fun setSelectedNode(node: Node?) {
        selectedNode = node
        node?.apply {
            trackedNodeId = SystemLayerNodeId(systemId, layerId, id)
        }
    }

    private fun onNetworkUpdated() {
        updateHeader()
    }

    private fun setMapListeners(mapView: MapController?) {
        mapView?.let { mapCtrl ->
            mapCtrl.setStateListener(object : MapEventListener {

                override fun onCameraMoveStarted() = Unit

                override fun onCameraMoveFinished() = Unit

                override fun onCameraIdle() = Unit

                // The zoom is force-unwrapped, so a null zoom throws here.
                override fun onZoomChanged(zoom: Float?) = updateZoomLabel(zoom!!)

                // Only the route polyline is drawn when the map becomes ready; the list, cells and
                // vehicles wait for refreshAll.
                override fun onMapReady(map: app.map.MapController?) {
                    refreshRoute()
                }

                override fun onNodeFocused(systemLayerNodeId: SystemLayerNodeId) = Unit

                override fun onMapClicked(latLng: LatLng?) {
                    selectVehicle(null)
                }

                override fun onVehiclesLoaded(state: List<Vehicle?>?) = Unit

                // ETA is computed only when arrival mode is not NONE and the network and mid node
                // are both known. filterIsInstance drops entries that are not Vehicle. Distance
                // and time are both measured to the mid node before the bar is updated.
                override fun onVehiclesUpdated(vehicles: List<*>?) {
                    val state = vehicles?.filterIsInstance<Vehicle>()
                    if (arrivalManager?.getArrivalMode() != ArrivalManager.ArrivalMode.NONE &&
                        state != null &&
                        networkId != null
                    ) {
                        val network: Network? = networkId?.network
                        val midSlnd: SystemLayerNodeId? = midNodeId
                        if (network != null && midSlnd != null) {
                            networkId?.apply {
                                val time: Double? = arrivalManager?.getArrivalTime(this, midSlnd, state)
                                network.setEstDistance(
                                    arrivalManager?.getArrivalDistance(this, midSlnd, state)
                                )
                                network.setEstTime(time)
                            }
                            viewSet.networkBarView.setEtaTextViewWithNetwork(network)
                        }
                    }
                }

                // A node tapped on the map scrolls the list to it, stages it as the selected
                // station and clears any vehicle selection.
                override fun onNodeSelected(slnd: SystemLayerNodeId?) {
                    viewSet.networkDetailRecyclerView.scrollToSystemLayerNode(slnd)
                    selectStation(slnd)
                    selectVehicle(null)
                }

                override fun onVehicleSelected(vehicle: Vehicle?) {
                    updateAlertButton(vehicle)
                }

                private fun updateZoomLabel(zoom: Float) {
                    viewSet.textviewZoomLevel?.apply {
                        text = zoom.toString()
                        // The zoom label is visible only in debug builds.
                        visibility = if (com.obvitix.transitia.BuildConfig.DEBUG) View.VISIBLE else View.GONE
                    }
                }
            })

            mapCtrl.setInfoWindowListener(object : MarkerClickListener {
                override fun onMarkerClick(marker: Marker?) {
                    // Tapping a marker's info window clears the staged station.
                    selectStation(null)
                }
            })

            // Applies a node chosen before the map existed. If trackedNodeId is null while a mid
            // station exists, setMidStation clears the mid station.
            setMidStation(trackedNodeId)
            attachCompassAnchor(viewSet.customCompassImageButton)
            mapCtrl.setMarkerClickMode(0)
            updateDisplayPreferences()

            val system = mapCtrl.currentSystem
            // The alert button is shown only when the system has fan mode enabled and the network
            // reports hasGPS.
            viewSet.alertButton
                ?.visibility = if (system?.isEnableFanMode == true && networkId?.network?.hasGPS == true)
                View.VISIBLE
            else View.GONE
        }
    }

    /**
     * Reads the traffic preference each time listeners are attached and applies it to the current
     * map.
     */
    private fun updateDisplayPreferences() {
        TransitPreferences(context).apply {
            val isTrafficEnabled = isMainMapTraffic
            this@NetworkMapController.mapView?.map?.setTrafficEnabled(isTrafficEnabled)
        }
    }

    /**
     * A supplied compass view is handed to the map. Otherwise the top map padding is set to the
     * back button's height, posted so that the height has been measured.
     */
    private fun attachCompassAnchor(compassAnchor: View?) {
        mapView?.let { mapView ->
            compassAnchor?.also { mapView.attachCompassView(it) }
                ?: viewSet.backButton?.let { backButton ->
                    backButton.post { applyBackButtonPadding(mapView, backButton) }
                }
        }
    }

    private fun applyBackButtonPadding(mapView: MapController, backButton: ImageButton) {
        mapView.setMapPadding(0, backButton.height, 0, 0)
    }

    private fun bindViewListeners() {
        viewSet.apply {
            selectStationButton?.setOnClickListener { v: View? ->
                onSelectStationClicked(v)
            }
            // List clicks are routed to onNodeSequenceClicked with the tapped element.
            networkDetailRecyclerView.setOnClickElementListener {
                    index: Int,
                    element: NodeSequence ->
                onNodeSequenceClicked(index, element)
            }
            requestBusButton?.setOnClickListener { v: View? ->
                onRequestBusClicked(v)
            }
            alertButton?.setOnClickListener { view ->
                onAlertClicked(view)
            }
        }
    }

    /**
     * The button is disabled while no station is staged. If the staged id is null anyway,
     * setMidStation(null) clears any current mid station.
     */
    private fun onSelectStationClicked(view: View?) {
        setMidStation(selectedStationId)
    }

    /**
     * Acts only with a map attached: it focuses the node, stages it as the station and clears the
     * vehicle.
     */
    private fun onNodeSequenceClicked(index: Int, nds: NodeSequence) {
        mapView?.apply {
            focusOnNode(nds.slnd)
            selectStation(nds.slnd)
            selectVehicle(null)
        }
    }

    /**
     * Returns early when the network id resolves to no network. The mid node passed to the
     * listener may be null.
     */
    private fun onRequestBusClicked(view: View?) {
        networkId?.let { networkSltn ->
            val network = networkSltn.network
            val midSlnd = midNodeId
            SystemLayerNetworkId(network ?: return).apply {
                stationListener?.onRouteSelected(midSlnd, this)
            }
        }
    }

    /**
     * With no selected node nothing happens. With a node but no vehicle, a dialog asks the user to
     * pick one. With both, it opens the existing alert or asks routeListener to create one, then
     * resets the button and marks the alert guide as shown.
     */
    private fun onAlertClicked(v: View) {
        val node = this.selectedNode
        val vehicle = this.selectedVehicle
        if (node != null) {
            if (vehicle != null) {
                if (vehicleAlerted) {
                    viewSet.context.startActivity(
                        IntentFactory.createVehicleAlertIntent(viewSet.context, null, selectedVehicle)
                    )
                    ActivityAnimator.animateOpen(viewSet.context)
                } else {
                    routeListener?.onVehicleSelected(node, networkId, vehicle)
                }

                // Clears selectedVehicle, so the next tap needs a fresh vehicle selection.
                updateAlertButton(null)
                mapView?.hideInfoWindow()
                hintPreferences.isAlertPopupGuideAlreadyShown = true
                hintPreferences.shouldRepeatAlertPopupGuide = false
            } else {
                val startUpDialogProperties = DialogProperties(
                    title = viewSet.context.getString(StringIds.selectVehicleDialogTitle),
                    description = viewSet.context.getString(StringIds.selectVehicleDialogMessage)
                )
                stationListener?.onDialogRequested(startUpDialogProperties)
            }
        }
    }

    /**
     * Scans a copy of the tracked alerts for one that is available and matches both vehicle id and
     * operator id. Example: an alert for the same vehicle that is not available does not count, so
     * the button reads setAlert.
     */
    private fun updateAlertButton(vehicle: Vehicle?) {
        selectedVehicle = vehicle
        if (vehicle != null) {
            val alertList = VehicleLocationTrackingService.getTrackedAlertsCopy()
            var alerted = false
            for (i in 0 until alertList.size) {
                val alert = alertList[i]
                if (alert.isAvailable &&
                    alert.vehicleId == vehicle.id &&
                    alert.operatorId == vehicle.opId
                ) {
                    alerted = true
                    break
                }
            }

            vehicleAlerted = alerted
            viewSet.alertButton?.apply {
                setText(
                    if (alerted) StringIds.viewAlert
                    else StringIds.setAlert
                )
            }
        } else {
            viewSet.alertButton?.apply {
                setText(StringIds.setAlert)
            }
        }
    }

    private fun onStationSelectionChanged() {
        updateSelectStationButton()
    }

    /**
     * Runs only on a real mid-station change: it notifies the listener, recomputes button
     * visibility and redraws everything.
     */
    private fun onStationChanged(slnd: SystemLayerNodeId?) {
        stationListener?.onNodeSelected(slnd)
        updateButtonVisibility()
        refreshAll()
    }

    /**
     * Example: with no network id the select button is hidden and the request button is left
     * untouched. For a network without GPS the select button is hidden. Otherwise the select
     * button shows only while no mid station is set.
     */
    private fun updateButtonVisibility() {
        viewSet.apply {
            val networkSltn: SystemLayerNetworkId = networkId ?: run {
                selectStationButton?.visibility = View.GONE
                return
            }
            networkSltn.network?.let {
                requestBusButton?.visibility = if (it.isAllowRequestForVehicle) View.VISIBLE else View.GONE
                if (!it.isHasGPS) {
                    selectStationButton?.visibility = View.GONE
                    return
                }
            }
            selectStationButton?.visibility = if (midNodeId == null) View.VISIBLE else View.GONE
        }
    }

    /**
     * Order matters: updateNetworkDetail fills cellData before refreshCellData pushes it to the
     * map. The path and vehicle fetch come last and use the current mid station.
     */
    private fun refreshAll() {
        drawRoute()
        router?.nodeSeqArr?.let {
            updateNetworkDetail(it)
        }
        refreshCellData()
        updateRoutePath()
        centerMapOnNode()
    }

    private fun refreshRoute() {
        drawRoute()
    }

    private fun updateRoutePath() {
        router?.let {
            // The second argument is 60 dp converted to pixels for the current screen density.
            mapView?.addPolylineWithIndex(
                it.path,
                DimensionUtils.dpToPx(60)
            )
        }
    }

    private fun updateSelectStationButton() {
        setSelectStationEnabled(selectedStationId != null)
    }

    /**
     * Starts fetching vehicles for this network around the mid node. The target count is 12, or 6
     * when the network can track pair networks. With a network but no mid node or node, fetching
     * stops; with no network or map, nothing changes.
     */
    private fun centerMapOnNode() {
        networkId?.let { networkSltn ->
            val network = networkSltn.network
            val layerId = networkSltn.layerId
            mapView?.let { mapView ->
                if (network != null) {
                    val midStation: SystemLayerNodeId? = midNodeId
                    if (midStation != null) {
                        val node = midStation.node
                        if (node != null) {
                            val location = node.latLng
                            var targetCount = 12
                            if (network.isCanTrackPairNetwork) {
                                targetCount = 6
                            }
                            HashMap<Int, Any?>().apply {
                                // The fetch is keyed by layer id, mapping to a list holding only
                                // this network's id.
                                put(layerId, listOf(network.id))
                                mapView.fetchVehiclesByIds(
                                    this,
                                    location,
                                    400000f,
                                    4,
                                    targetCount,
                                    -1,
                                    false,
                                    null,
                                    midNodeId,
                                    NodeSequenceCallback()
                                )
                            }
                            // Skips the stopVehicleFetch below once a fetch has started.
                            return
                        }
                    }
                    mapView.stopVehicleFetch()
                }
            }
        }
    }

    /**
     * Shows whatever updateNetworkDetail last stored in cellData, including the top, bottom and
     * middle indexes.
     */
    private fun refreshCellData() {
        cellData.apply {
            mapView?.showNodeSequences(
                getData(),
                getTopNodeIndexes(),
                getBottomNodeIndexes(),
                middleNodeIndex
            )
        }
    }

    /**
     * A new drawer with an 8 dp line width is made on each call; the router draws the route
     * relative to the current mid node.
     */
    private fun drawRoute() {
        router?.let {
            mapView?.let { mapView ->
                val polylineDrawer = PolylineDrawer(mapView.map)
                polylineDrawer.setLineWidth(DimensionUtils.dpToPx(8))
                it.displayRoute(polylineDrawer, midNodeId)
            }
        }
    }

    private fun selectStation(slnd: SystemLayerNodeId?) {
        setSelectedStation(slnd)
    }

    private fun selectVehicle(vehicle: Vehicle?) {
        updateAlertButton(vehicle)
    }

    /**
     * Three cases change state: clearing when one is set and slnd is null, replacing with a
     * different non-null id, and setting when none is set. Example: with A selected, passing A
     * changes nothing, while passing B stores B and refreshes the button.
     */
    private fun setSelectedStation(slnd: SystemLayerNodeId?) {
        this.apply {
            selectedStationId
                ?.takeIf { slnd == null }
                ?.also { selectedStationId = slnd; onStationSelectionChanged() }
                ?: selectedStationId?.takeIf {
                    slnd != null && slnd != it
                }
                    ?.also { selectedStationId = slnd; onStationSelectionChanged() }
                ?: run {
                    slnd?.takeIf { selectedStationId == null }?.also {
                        selectedStationId = slnd; onStationSelectionChanged()
                    }
                }
        }
    }

    private fun setSelectStationEnabled(isEnabled: Boolean) {
        viewSet.selectStationButton?.apply {
            this.isEnabled = isEnabled
            setText(if (isEnabled) StringIds.selectStationEnabled else StringIds.selectStationDisabled)
        }
    }

    /**
     * Follows the same three-case pattern as setSelectedStation, so onStationChanged and its full
     * redraw fire only when the mid station actually changes.
     */
    fun setMidStation(slnd: SystemLayerNodeId?) {
        this.apply {
            midNodeId
                ?.takeIf { slnd == null }?.also { midNodeId = slnd; onStationChanged(slnd) }
                ?: midNodeId?.takeIf {
                    slnd != null && slnd != it
                }
                    ?.also { midNodeId = slnd; onStationChanged(slnd) }
                ?: run {
                    slnd?.takeIf { midNodeId == null }?.also {
                        midNodeId = slnd
                        onStationChanged(slnd)
                    }
                }
        }
    }

    /**
     * Stores the sequences together with the current mid node and network ids. The system may be
     * null and is passed to the list as it is.
     */
    private fun updateNetworkDetail(nodeSequences: List<NodeSequence?>) {
        cellData.apply {
            val cellData = this
            setData(nodeSequences)
            setCurrentMidSLNd(midNodeId)
            setCurrentHeaderSLNt(networkId)
            mapView?.currentSystem
                .also { system ->
                    viewSet.networkDetailRecyclerView.apply {
                        setCellData(system, cellData)
                        scrollToSelected()
                    }
                }
        }
    }

    /**
     * Both outcomes end the loading state set in initNetworkRouter.
     */
    class RouteLoadCallback(
        private val controller: NetworkMapController
    ) : ResultCallback<List<NodeSequence?>?> {

        override fun onComplete(result: List<NodeSequence?>?) {
            this.controller.apply {
                onRouteLoaded(result)
            }
        }

        override fun onFailure() {
            this.controller.apply {
                onRouteLoadFailed()
            }
        }

        private fun onRouteLoadFailed() {
            controller.viewSet.setHasNetwork(false)
        }

        /**
         * Only the loading flag and sheet change here; map and list content come from refreshAll,
         * which reads router.nodeSeqArr.
         */
        private fun onRouteLoaded(sequences: List<NodeSequence?>?) {
            controller.apply {
                // Ends the loading state after a successful load, the same call onRouteLoadFailed
                // makes.
                viewSet.setHasNetwork(false)
                viewSet.bottomSheetBehavior?.apply {
                    // half-expanded
                    state = 6
                }
            }
        }
    }

    /**
     * The entry point that hintPreferences is resolved through with EntryPointHelper.
     */
    interface AppHintProvider {
        fun getHintPreferences(): AppHintPreferences
    }
}
