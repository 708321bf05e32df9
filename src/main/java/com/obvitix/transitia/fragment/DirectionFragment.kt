/*
 * Hosts a from/to route screen: a map plus a search list for choosing the start and end nodes of a
 * route within one system. Arguments written by newInstance are read in onCreate into the system
 * id and the reference node. onViewCreated then builds a DirectionPagePresenter around the view
 * set, hands it searchListener, and wires the buttons, the list adapter and the view model
 * observers. Typed text goes through searchListener to the view model, whose results fill the
 * adapter; blank text instead rebuilds a default list of a choose-on-map row, favourites and
 * recents. A node picked from the list or returned by the favorites screen is stored and written
 * into the focused from/to field.
 */
package com.obvitix.transitia.fragment

import android.app.Activity
import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.animation.ActivityAnimator
import com.obvitix.transitia.R
import com.obvitix.transitia.StringIds
import com.obvitix.transitia.databinding.FragmentDirectionBinding
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.data.TDataManager
import com.obvitix.transitia.model.`object`.encapsulator.DirectionFromToEncapsulator
import com.obvitix.transitia.model.`object`.node.Node
import com.obvitix.transitia.model.`object`.system.SystemManager
import com.obvitix.transitia.ui.favorites.fragment.FavoritesMainFragment.Mode
import com.obvitix.transitia.view.DirectionFromtoView.EditTextType
import app.core.util.ConnectivityChecker
import dagger.hilt.android.AndroidEntryPoint
import dev.chrisbanes.insetter.applyInsetter
import res.Dimens
import app.direction.DirectionPagePresenter
import viewtype.ViewTypeHelper
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import location.ServiceLocator as LocationSource
import location.LocationUpdateCallback
import app.map.MyLocationButtonListeners
import app.map.MapCameraUpdateFactory
import app.map.MapController
import app.map2.MapController as MapManager
import app.support.IntentFactory
import nodesearch.NodeSearchViewModel
import org.xms.g.maps.model.LatLng
import page.MapPage
import app.location2.LocationPermissionHelper
import app.search2.NodeListAdapter
import app.search2.NodeListAdapter.Listener
import app.search2.NodeListAdapter.ViewType
import app.viewbinding.fragmentViewBinding
import app.ui.widgets.ListItemDecoration

@AndroidEntryPoint
class DirectionFragment :
    Hilt_DirectionFragment(R.layout.fragment_direction) {
    /**
     * Binds through requireView(), so it can only be read while the fragment has a view.
     */
    private val binding by fragmentViewBinding { fragment: Fragment ->
        FragmentDirectionBinding.bind(fragment.requireView())
    }

    /**
     * Stays -1 unless onCreate finds an encapsulator in the arguments; it scopes searches, list
     * loading and the map's current system.
     */
    private var systemId: Int = -1
    private var searchAdapter: NodeListAdapter? = null
    private var encapsulator: DirectionFromToEncapsulator? = null
    /**
     * Copy of the encapsulator's currentRefSlnd taken in onCreate and passed to every search;
     * focusOnCurrentSlnd reads the encapsulator instead.
     */
    private var currentSlnd: SystemLayerNodeId? = null
    /**
     * Null until requestLocationUpdates gets a fix; while null, the default list is built without
     * a device position.
     */
    private var lastLocation: Location? = null

    /**
     * Null until onViewCreated; every use goes through ?., so calls made before that do nothing.
     */
    private var presenter: DirectionPagePresenter? = null

    @Inject
    lateinit var systemManager: SystemManager

    @Inject
    lateinit var locationControl: LocationSource.DataProvider

    @Inject
    lateinit var locationChecker: LocationPermissionHelper

    private val viewModel: NodeSearchViewModel by viewModels()

    /**
     * Registered in onResume and removed in onPause; a fix that arrives while there is no
     * presenter or map controller is dropped.
     */
    private val locationCallback = LocationUpdateCallback { location ->
        this.presenter?.mapController?.onLocationReceived(location)
    }

    /**
     * Only RESULT_OK with a Node under "intentExtraNode" leads to a selection; a cancel or a
     * missing extra does nothing.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            val node = it.data?.let { data ->
                IntentCompat.getParcelableExtra(data, "intentExtraNode", Node::class.java)
            }
            node?.let { n ->
                onNodeSelected(n)
            }
        }
    }
    /**
     * Handed to the presenter in onViewCreated, which calls these methods as the user edits the
     * fields or touches the map.
     */
    private val searchListener = object : SearchListener {
        override fun onSearchTextChanged(searchText: String) {
            // Empty or whitespace-only text clears the highlight and the list, then reloads the
            // default list; any other text starts a search scoped to the system and the reference
            // node.
            if (searchText.isBlank()) {
                searchAdapter?.setHighlightText("", false)
                searchAdapter?.setNodes(emptyList())
                loadNodesForFromTo()
            } else {
                viewModel.searchNodes(systemId, currentSlnd, searchText)
            }
        }

        override fun onSlndChanged() {
            // Each change starts its own one-second wait, so several quick changes each refocus
            // the map once their wait ends.
            lifecycleScope.launch {
                delay(1000)
                focusOnCurrentSlnd()
            }
        }

        override fun onMapTouched() {
            // A touch on the map ends the from/to editing, so the keyboard gives way to the map.
            binding.directionViewSet.fromToSLNdLargeTabView.clearEditTextFocus()
        }
    }

    /**
     * The adapter starts empty and is filled either by loadNodesForFromTo or by search results;
     * the listener routes row actions back into this fragment.
     */
    private fun setupSearchList() {
        val emptyList = emptyList<Node>()
        val listener = object : Listener {
            override fun onNodeSelected(node: Node) {
                this@DirectionFragment.onNodeSelected(node)
            }

            override fun onHeaderClicked() {
                // Opens favorites in select mode; the chosen node comes back through
                // resultLauncher.
                this@DirectionFragment.resultLauncher.launch(
                    IntentFactory.favoritesIntent(
                        this@DirectionFragment.requireContext(),
                        Mode.SELECT_MODE,
                    ),
                )
                ActivityAnimator.slideIn(requireActivity())
            }

            override fun onNodeRemoved(node: Node) {
                // Deleting a recent node reloads the whole default list so the row disappears.
                viewModel.deleteRecentNode(node)
                loadNodesForFromTo()
            }

            override fun onChooseOnMapClicked() {
                // The presenter is put in selector mode for whatever field has focus, but only
                // FROM or TO then shows the map, centres it on the reference node, keeps that
                // field focused and sets its choose-on-map hint.
                val currentFocusType = binding.directionViewSet.fromToSLNdLargeTabView.getCurrentFocusEditTextType()
                presenter?.setSelectorMode(currentFocusType)
                when (currentFocusType) {
                    EditTextType.FROM, EditTextType.TO -> {
                        focusOnCurrentSlnd()
                        presenter?.showMap()
                        binding.directionViewSet.fromToSLNdLargeTabView.setFocus(
                            currentFocusType,
                            true,
                        )
                        binding.directionViewSet.fromToSLNdLargeTabView.setHint(currentFocusType, getString(StringIds.selectOnMapHint))
                    }
                    else -> {}
                }
            }
        }
        searchAdapter = NodeListAdapter(emptyList, listener)
        val searchRecyclerView = binding.directionViewSet.searchRecyclerView
        searchRecyclerView.adapter = searchAdapter
        // The same side offset is used on both ends; the filter limits the drawing to node and
        // choose-on-map rows.
        val decoration = ListItemDecoration(
            searchRecyclerView.context,
            marginStart = searchRecyclerView.context.resources.getDimensionPixelOffset(Dimens.listItemSideOffset),
            marginEnd = searchRecyclerView.context.resources.getDimensionPixelOffset(Dimens.listItemSideOffset),
        )
        decoration.setFilter(DecorationFilter())
        searchRecyclerView.addItemDecoration(decoration)
    }

    private fun setupButtons() {
        // Shadows the fragment's binding property; inside this method it refers to the direction
        // view set.
        val binding = binding.directionViewSet
        binding.backButton.setOnClickListener {
            binding.fromToSLNdLargeTabView.clearEditTextFocus()
            // Focus is cleared first, so the field stops editing before the back press is handled.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        binding.swapButton.setOnClickListener {
            binding.fromToSLNdLargeTabView.swapFromAndTo()
        }
    }

    private fun observeViewModel() {
        // Results are applied only while the focused field holds non-blank trimmed text, so
        // results arriving after the field was cleared are ignored; an empty result keeps the
        // previous list instead of clearing it.
        viewModel.searchResultsLiveData.observe(viewLifecycleOwner) { nodes ->
            val currentFocus = binding.directionViewSet.fromToSLNdLargeTabView.getCurrentFocusEditText()
            val text = currentFocus?.text?.toString().orEmpty().trim()
            if (text.isBlank()) return@observe
            if (nodes.isNotEmpty()) {
                searchAdapter?.setHighlightText(text, false)
                searchAdapter?.setNodes(nodes)
            }
        }
        viewModel.searchTextLiveData.observe(viewLifecycleOwner) { searchText ->
            searchAdapter?.setHighlightText(searchText)
        }
    }

    /**
     * Does nothing when there is no encapsulator or it has no reference node.
     */
    private fun focusOnCurrentSlnd() {
        val slnd = encapsulator?.currentRefSlnd
        slnd?.let { selectedSlnd ->
            presenter?.mapController?.selectNode(selectedSlnd, false, 500)
        }
    }

    /**
     * Runs in the view's lifecycle scope: the node is added to TDataManager under its system and
     * layer, saved as recent, and only then written into the focused field.
     */
    private fun onNodeSelected(selectedNode: Node) {
        val lifecycleScope = viewLifecycleOwner.lifecycleScope
        lifecycleScope.launch {
            TDataManager.getInstance().addNode(selectedNode.systemId, selectedNode.layerId, selectedNode)
            viewModel.saveRecentNode(selectedNode)
            binding.directionViewSet.fromToSLNdLargeTabView.setSLNdOnCurrentFocusEditText(selectedNode.slnd)
        }
    }

    private fun loadNodesForFromTo() {
        // viewLifecycleOwner cannot be read without a view, so a call arriving before the view
        // exists or after it is gone returns here.
        if (view == null) {
            return
        }
        val lifecycleScope = viewLifecycleOwner.lifecycleScope
        lifecycleScope.launch {
            // The focus type and both field values are read after the wait, so they reflect the
            // state at that moment, not at the call.
            delay(500)
            val fromToSLNdLargeTabView = binding.directionViewSet.fromToSLNdLargeTabView
            val currentFocusType = fromToSLNdLargeTabView.getCurrentFocusEditTextType()
            val fromSlnd = fromToSLNdLargeTabView.getSlndOf(EditTextType.FROM)
            val toSlnd = fromToSLNdLargeTabView.getSlndOf(EditTextType.TO)
            val deviceLoc = lastLocation?.let { LatLng(it.latitude, it.longitude) }
            // True only when FROM has focus; it is passed as isSortByNearest, so favourites are
            // sorted by nearness only for the start field.
            val includeStations = currentFocusType == EditTextType.FROM
            // Final order is choose-on-map row, then favourites, then recents; the favourites are
            // also handed to loadRecentNodes as favNodes.
            val mergedList = ArrayList<Node>()
            // First row of the list offers picking the point on the map
            val chooseOnMapNode = Node()
            chooseOnMapNode.itemViewType = ViewType.CHOOSE_ON_MAP_VIEW
            mergedList.add(chooseOnMapNode)
            val nearbyNodes = viewModel.buildFavoriteList(
                deviceLoc,
                this@DirectionFragment.systemId,
                fromSlnd = fromSlnd,
                toSlnd = toSlnd,
                isSortByNearest = includeStations,
            )
            mergedList.addAll(nearbyNodes)
            val loadRecentNodes = viewModel.loadRecentNodes(
                this@DirectionFragment.systemId,
                fromSlnd = fromSlnd,
                toSlnd = toSlnd,
                favNodes = nearbyNodes,
            )
            mergedList.addAll(loadRecentNodes)
            if (mergedList.isNotEmpty()) {
                val adapter = searchAdapter
                adapter?.setNodes(mergedList)
            }
        }
    }

    private fun applyInsets() {
        // Pads the toolbar by the status bar inset so it sits below the status bar.
        binding.directionViewSet.toolbarLayout.applyInsetter {
            type(statusBars = true) {
                padding()
            }
        }
    }

    private fun requestLocationUpdates() {
        // Asks for a single location only when connected; a null result sets lastLocation back to
        // null.
        if (ConnectivityChecker.isConnected(requireContext())) {
            locationControl.getClient().addOnSuccessListener { location: Location? ->
                this.lastLocation = location
            }
        }
    }

    /**
     * Connectivity is checked once here, so the my-location button stays in the state it had when
     * the map became ready.
     */
    override fun onMapReady(map: MapController) {
        val connectionAvailable = ConnectivityChecker.isConnected(requireActivity())
        map.clear()
        val uiSettings = map.getUiSettings()
        // With no UI settings, both the map toolbar and my-location settings are left untouched.
        if (uiSettings != null) {
            uiSettings.setMapToolbarEnabled(false)
            uiSettings.setMyLocationButtonEnabled(connectionAvailable)
        }
        // Builds the page's map controller for the direction page, then sets it to the fragment's
        // system with main-marker mode and network-loaded both off before the presenter receives
        // it.
        val mapController = MapManager(
            requireContext(),
            map,
            this.systemManager,
            MapPage.DIRECTION_PAGE,
            this.locationControl,
            this.locationChecker,
        )
        mapController.setCurrentSystem(this.systemId, null)
        mapController.setMainMarkerMode(false)
        mapController.setNetworkLoaded(false)
        // If the map is ready before onViewCreated has built a presenter, the controller is not
        // passed on.
        this.presenter?.onMapReady(mapController)
        // Moves the camera to the device location; the click is always consumed
        map.setOnMyLocationButtonClickListener(object : MapController.MyLocationListener {
            override fun asGoogleListener() = MyLocationButtonListeners.toGoogle(this)

            override fun asHuaweiListener() = MyLocationButtonListeners.toHuawei(this)

            override fun onMyLocationButtonClick(): Boolean = handleMyLocationButtonClick(this@DirectionFragment, map)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the same key newInstance writes; with no arguments or no value, systemId stays -1
        // and currentSlnd stays null.
        arguments?.let {
            val result = BundleCompat.getParcelable(
                it,
                "ARG_DIRECTION_DATA_ENCAP",
                DirectionFromToEncapsulator::class.java,
            )
            this.encapsulator = result
            this.encapsulator?.let { data ->
                this.systemId = data.systemId
                this.currentSlnd = data.currentRefSlnd
            }
        }
    }

    override fun onDestroy() {
        // Clears the subscriptions of the presenter built for the last view.
        presenter?.clearSubscriptions()
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reattaches the key listener each time the fragment is shown again after being hidden.
        if (!hidden) {
            presenter?.attachKeyListener(this)
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with fetchLocation in onResume, so location fixes are delivered only while the
        // fragment is resumed.
        locationChecker.stopLocationUpdates(locationCallback)
    }

    override fun onResume() {
        super.onResume()
        locationChecker.fetchLocation(false, locationCallback)
        // Collapses the search each time the fragment resumes.
        presenter?.collapseSearch()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyInsets()
        // Before the presenter is built, nodes are set to load on camera changes and the current
        // system is set again to its own id.
        systemManager.setShouldLoadNodeOnCameraChange(true)
        systemManager.setAsCurrentSystem(systemManager.getCurrentSystemId())
        // The presenter is rebuilt for every new view and replaces the previous one, whose
        // subscriptions are cleared here.
        this.presenter?.clearSubscriptions()
        val presenter = DirectionPagePresenter(binding.directionViewSet, requireContext())
        // The encapsulator is applied before the listener and page type are set.
        encapsulator?.let { presenter.applyEncapsulator(it) }
        presenter.setDirectionListener(searchListener)
        presenter.setPageType(MapPage.DIRECTION_PAGE)
        this.presenter = presenter
        requestLocationUpdates()
        setupButtons()
        // setupSearchList runs before observeViewModel so that results have an adapter to land in.
        setupSearchList()
        observeViewModel()
    }

    /**
     * Callbacks the presenter uses to report search text, reference node changes and map touches;
     * implemented by searchListener.
     */
    interface SearchListener {
        fun onSearchTextChanged(searchText: String)

        fun onSlndChanged()

        fun onMapTouched()
    }

    // Decorates only node rows and the choose-on-map row
    private class DecorationFilter : ListItemDecoration.DrawFilter {
        override fun shouldDraw(parent: RecyclerView, child: View, itemViewType: Int): Boolean {
            // The filter decides from the row's view type alone.
            val typeOf = ViewTypeHelper.getViewType(itemViewType)
            return (typeOf == ViewType.NODE_VIEW.type) || (typeOf == ViewType.CHOOSE_ON_MAP_VIEW.type)
        }
    }

    companion object {
        /**
         * The my-location button of the direction map: moves the camera to a high-priority fix of
         * the device location at 16.5, and always consumes the click.
         */
        @JvmStatic
        fun handleMyLocationButtonClick(fragment: DirectionFragment, map: MapController): Boolean {
            fragment.locationControl.getClient().setPriorityHigh(true).addOnSuccessListener { location: Location? ->
                if (location != null) {
                    map.moveCamera(MapCameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), 16.5f))
                }
            }
            // Returns at once; the camera moves later, when the fix arrives, and a null fix leaves
            // it where it is.
            return true
        }

        /**
         * The encapsulator may be null; it is stored under the key onCreate reads, and a null
         * value leaves systemId at -1.
         */
        fun newInstance(encapsulator: DirectionFromToEncapsulator?): DirectionFragment {
            val fragment = DirectionFragment()
            val args = Bundle()
            args.putParcelable("ARG_DIRECTION_DATA_ENCAP", encapsulator)
            fragment.setArguments(args)
            return fragment
        }
    }
}
