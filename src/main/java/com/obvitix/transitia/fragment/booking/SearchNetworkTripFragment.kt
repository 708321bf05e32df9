/*
 * Runs a booking search screen: the user fills a from and a to field, picks stops from search
 * results or on a map, then browses booking networks and their trips and books a ticket. Typing
 * goes through tripViewModel.runSearch into the node list, a picked node is stored in the
 * activity-scoped tripSearchViewModel, and its searchDataLive drives searchTrip, whose network
 * results fill the ticket list. Booking then moves from startBooking to a confirm dialog and
 * continueBooking, and bookingState decides where to navigate. The shared screenMode field selects
 * which views show, and the update*Visibility helpers read it, so they must run after it changes.
 * onMapReady wires the map and a node-set controller that send map picks back into the focused
 * field.
 */
package com.obvitix.transitia.fragment.booking

import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.os.BundleCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager
import com.obvitix.transitia.R
import com.obvitix.transitia.databinding.FragmentSearchNetworkTripBinding
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.booking.BookingTicket
import com.obvitix.transitia.model.`object`.booking.NetworkTrip
import com.obvitix.transitia.model.`object`.booking.SearchNetworkTripData
import com.obvitix.transitia.model.`object`.layer.Layer
import com.obvitix.transitia.model.`object`.network.BookingNetwork
import com.obvitix.transitia.model.`object`.node.NodeVisibilityInMapBound
import com.obvitix.transitia.model.`object`.search.SearchManager
import com.obvitix.transitia.model.`object`.search.SearchObject
import com.obvitix.transitia.model.`object`.system.System
import com.obvitix.transitia.model.`object`.system.SystemManager
import com.obvitix.transitia.view.FromToLargeTabView
import com.obvitix.transitia.view.MapInteractionView
import com.obvitix.transitia.viewmodel.assistedViewModel
import app.async.showBanner
import bookinglist.BookingListAdapter
import app.booking.usecase.BookingActions
import app.booking.usecase.BookingActions.BookingEvent
import dagger.hilt.android.AndroidEntryPoint
import app.ui.widgets.BottomSpacingDecoration
import dev.chrisbanes.insetter.applyInsetter
import app.direction.DirectionNodeSetController
import kotlinx.coroutines.launch
import app.location2.LocationPermissionHelper
import location.ServiceLocator
import logging.Logger
import app.map2.MapController
import page.MapPage
import app.map.MapController as MapInstance
import app.network.error.NetworkErrorStatus
import util.Tuple
import app.dnd.SearchGroupType
import app.search2.SearchNodeAdapter
import app.support.AlertDialogHelper
import app.support.DateTimeUtils
import app.support.toInstantAtStartOfDay
import usecase.Result
import app.util.DimensionUtils
import app.viewbinding.fragmentViewBinding
import booking.viewmodel.SearchBookingViewModel
import booking.viewmodel.TripSearchViewModel
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import javax.inject.Inject

/**
 * Two view models split the work: tripSearchViewModel is activity-scoped and holds the chosen
 * nodes, date, system and search data, while tripViewModel belongs to this fragment and runs stop
 * searches, network searches and booking.
 */
@AndroidEntryPoint
class SearchNetworkTripFragment : Hilt_SearchNetworkTripFragment(R.layout.fragment_search_network_trip) {

    /**
     * Binds to requireView(), so it can only be read while the fragment has a view: from
     * onViewCreated until onDestroyView.
     */
    private val binding by fragmentViewBinding { fragment: Fragment ->
        FragmentSearchNetworkTripBinding.bind(fragment.requireView())
    }

    /**
     * UNKNOWN until the first show*Mode call. The show methods return early when the mode is
     * unchanged, so onViewCreated resets it; otherwise a recreated view would skip its first
     * visibility setup.
     */
    private var screenMode: ScreenMode = ScreenMode.UNKNOWN
    /**
     * The field that was focused when map picking began. It is needed because showMapMode
     * unfocuses every field, and both the map node callbacks and thirdButton look it up
     * afterwards.
     */
    private var focusedEditTextType: FromToLargeTabView.EditTextType? = null
    /**
     * Null until onMapReady runs; zoomMapBy does nothing while it is null.
     */
    private var mapController: MapController? = null
    /**
     * The last state the map listener reported. It is kept because applyMapInteractionState hides
     * the map view outside MAP mode, and showMapMode replays this state on entry.
     */
    private var mapInteractionState: MapInteractionView.State = MapInteractionView.State.HIDDEN
    /**
     * Created in onMapReady and released in onDestroyView, which also removes its node listener so
     * no map pick reaches a fragment without a view.
     */
    private var routeController: DirectionNodeSetController? = null

    @Inject
    lateinit var locationControl: ServiceLocator.DataProvider
    @Inject
    lateinit var locationChecker: LocationPermissionHelper

    @Inject
    lateinit var systemManager: SystemManager
    @Inject
    lateinit var searchNetworkTripViewModelFactory: SearchBookingViewModel.SearchBookingViewModelFactory
    /**
     * Shared with the other fragments of the same activity, so nodes and the selected booking
     * network outlive this fragment's view.
     */
    private val tripSearchViewModel: TripSearchViewModel by activityViewModels()
    /**
     * Built on first access from a SearchManager for tripSearchViewModel's system id. The id is
     * read only once, so a later system change in the shared model does not reach this instance.
     */
    private val tripViewModel: SearchBookingViewModel by assistedViewModel {
        searchNetworkTripViewModelFactory.create(SearchManager(requireContext(), tripSearchViewModel.getSystemId()))
    }

    /**
     * Runs on every layout pass of the view tree while registered. It hides the submit card
     * whenever the keyboard gap is detected; otherwise updateSubmitVisibility recomputes the card.
     * Example: root 2400 px, container 1500 px, gap 900 px; if dpToPx(200) gives 600 px, the card
     * is gone.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        binding.apply {
            // a large gap between the root view and this layout means the soft keyboard is open
            if (containerLayout.rootView.height - containerLayout.height > DimensionUtils.dpToPx(200)) {
                materialCardView.visibility = View.GONE
            } else {
                updateSubmitVisibility()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { }
    }

    /**
     * setEnabled(false) switches tripViewModel off until the map again reports a finished network
     * polyline in onMapReady's listener.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        routeController?.setNodeSelectionListener(null)
        routeController = null
        tripViewModel.setEnabled(false)
    }

    /**
     * Unregisters the listener added in onResume, so each resume adds it exactly once.
     */
    override fun onPause() {
        super.onPause()
        val result = binding.containerLayout.viewTreeObserver
        result.removeOnGlobalLayoutListener(layoutListener)
    }

    override fun onResume() {
        super.onResume()
        val result = binding.containerLayout.viewTreeObserver
        result.addOnGlobalLayoutListener(layoutListener)
    }

    /**
     * Created in setupNodeList only when tripSearchViewModel has a system; it stays null
     * otherwise, and the saved state then stores null.
     */
    private var searchNodeManager: RecyclerViewExpandableItemManager? = null
    /**
     * Created in setupTicketList; its saved expansion state is passed back through the bundle on
     * recreation.
     */
    private var ticketManager: RecyclerViewExpandableItemManager? = null

    /**
     * Both managers' states are read back in setupNodeList and setupTicketList as the initial
     * state of the new managers.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putParcelable(SAVED_STATE_KEY_SEARCH_NODE_RV, searchNodeManager?.savedState)

        outState.putParcelable(SAVED_STATE_KEY_SEARCH_TICKET_RV, ticketManager?.savedState)
    }

    /**
     * Order matters: the form is set up first because setupNodeList, which it calls, registers the
     * search-result observer. The ticket list follows, and observeViewModel comes last, when every
     * view it touches is configured.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        screenMode = ScreenMode.UNKNOWN
        focusedEditTextType = null
        setupToolbar()
        setupTripForm(savedInstanceState)
        setupTicketList(savedInstanceState)
        observeViewModel()
    }

    /**
     * The loadIncompleteTickets flow is collected in the view lifecycle scope, so collection stops
     * when the view is destroyed; each emitted value is ignored here.
     */
    private fun observeViewModel() {
        binding.apply {
            tripViewModel.getBookingTicket().observe(viewLifecycleOwner) { ticket ->
                bindTicket(this, ticket)
            }

            tripViewModel.getRemainingSeconds().observe(viewLifecycleOwner) { time ->
                bindTime(this, time)
            }

            viewLifecycleOwner.lifecycleScope.launch {
                tripViewModel.loadIncompleteTickets().collect { }
            }
        }
    }

    /**
     * A null ticket leaves the button text and click listener as they were. updateSubmitVisibility
     * runs either way because the card's visibility depends on whether tripViewModel holds a
     * ticket.
     */
    private fun bindTicket(
        binding: FragmentSearchNetworkTripBinding,
        ticket: BookingTicket?,
    ) {
        ticket?.let {
            binding.firstButton.text = ticket.systemGroupName
            binding.secondButton.setOnClickListener {
                onTicketClick(ticket, it)
            }
        }
        updateSubmitVisibility()
    }

    private fun onTicketClick(ticket: BookingTicket, view: View) {
        tripViewModel.syncIncompleteTicket(ticket)
    }

    /**
     * Writes the remaining seconds, formatted by DateTimeUtils.formatDuration, into labelText.
     */
    private fun bindTime(
        binding: FragmentSearchNetworkTripBinding,
        time: Long?,
    ) {
        binding.labelText.text = DateTimeUtils.formatDuration(time!!)
    }

    /**
     * The toolbar gets top padding equal to the status bar inset.
     */
    private fun setupToolbar() {
        binding.toolbar.apply {
            applyInsetter {
                type(statusBars = true) {
                    padding()
                }
            }

            // When there is nothing to pop, this screen is the bottom of the back stack, so the
            // whole activity finishes.
            setNavigationOnClickListener { v ->
                if (!findNavController().popBackStack()) {
                    requireActivity().finish()
                }
            }
            // Returns true for every item, so any menu click counts as handled. Only menu_swap
            // acts: it refreshes the shared search, then swaps the two field texts.
            setOnMenuItemClickListener { menuItem ->
                if (menuItem.itemId == R.id.menu_swap) {
                    tripSearchViewModel.refreshSearch()
                    binding.fromToTabView.swapTexts()
                }
                true
            }
        }
    }

    /**
     * The date comes from the shared model and minDate is today, so the picker starts at the
     * stored date and is bounded below by the current day.
     */
    private fun setupTripForm(savedInstanceState: Bundle?) {
        binding.fromToTabView.apply {
            val initialDate = LocalDate.now()
            date = tripSearchViewModel.getDate()
            minDate = initialDate
            setOnDateSetListener { date ->
                tripSearchViewModel.setDate(date)
            }

            // isSetText is false because the view has already cleared the field. Only the stored
            // node is reset to null for that field.
            setOnClearEditTextListener { editTextType ->
                setEditTextNode(
                    slnd = null,
                    editTextType = editTextType,
                    isSetText = false,
                )
            }
            setOnToEditTextSearchActionListener {
                searchTrip(tripSearchViewModel.getSearchData())
            }
            // Gaining focus starts a stop search with the field's current text. Losing focus
            // restores the text to the stored node's name when the two differ. Example: the user
            // types "Cen" but the stored node is "Central", so the field goes back to "Central".
            // With no stored node, a null name is written.
            setOnEditTextFocusChangeListener { editTextType, editText, hasFocus ->
                if (hasFocus) {
                    tripViewModel.runSearch(editText.text.toString(), editTextType)
                } else {
                    val selectedNode = when (editTextType) {
                        FromToLargeTabView.EditTextType.FROM -> tripSearchViewModel.getFromNode()
                        FromToLargeTabView.EditTextType.TO -> tripSearchViewModel.getToNode()
                    }
                    if ((editText.text?.toString() ?: "") != selectedNode?.node?.getName()) {
                        setText(editTextType, selectedNode?.node?.getName(), triggerTextChange = true)
                    }
                }
            }
            // Every text change reruns the stop search for that field, with a null text sent as an
            // empty string.
            addTextChangeListener { editTextType, _, s, _, _, _ ->
                tripViewModel.runSearch(s?.toString() ?: "", editTextType)
            }
        }
        // A null sequence asks the route controller to refresh its routes. A non-null one limits
        // the controller to that single network and reruns the focused field's search, so the list
        // matches the new filter.
        tripViewModel.getMergedNodeSequences().observe(viewLifecycleOwner) { router ->
            if (router == null) {
                routeController?.refreshRoutes()
            } else {
                val editTextType =
                    binding.fromToTabView.currentFocusEditTextType
                if (editTextType != null) {
                    tripViewModel.runSearch(
                        binding.fromToTabView.getEditTextContent(editTextType)
                            ?.toString()
                            ?: "", editTextType
                    )
                }
                routeController?.setFilteredNetworks(listOf(router))
            }
        }
        // Restores the field texts from nodes already in the shared model. With triggerTextChange
        // set, each restore also fires the text listener and its search. If either node existed,
        // focus moves to the first empty field.
        var hasInitialNode = false
        tripSearchViewModel.getFromNode()?.let { fromNode ->
            binding.fromToTabView.setText(
                FromToLargeTabView.EditTextType.FROM,
                fromNode.node?.getName(),
                triggerTextChange = true
            )
            hasInitialNode = true
        }
        tripSearchViewModel.getToNode()?.let { toNode ->
            binding.fromToTabView.setText(
                FromToLargeTabView.EditTextType.TO,
                toNode.node?.getName(),
                triggerTextChange = true
            )
            hasInitialNode = true
        }
        if (hasInitialNode) {
            binding.fromToTabView.focusFirstEmptyEditText()
        }

        setupNodeList(savedInstanceState)

        // LiveData replays its latest value when the observer starts, so search data already in
        // the shared model triggers a trip search as soon as the view is created.
        tripSearchViewModel.searchDataLive.observe(viewLifecycleOwner) {
            it?.let { _ ->
                updateSwapButtonVisibility()
                searchTrip(it)
            }
        }

        // Each refresh signal reruns the trip search with the shared model's current search data.
        tripSearchViewModel.refreshSignal.observe(viewLifecycleOwner) {
            searchTrip(tripSearchViewModel.getSearchData())
        }
    }

    /**
     * Without a system in the shared model, no adapter or manager is created, and search results
     * are never observed.
     */
    private fun setupNodeList(savedInstanceState: Bundle?) {
        binding.apply {
            recyclerView.apply {
                tripSearchViewModel.system?.let { searchSystem ->

                    searchNodeManager = RecyclerViewExpandableItemManager(
                        savedInstanceState?.let {
                            BundleCompat.getParcelable(
                                it,
                                SAVED_STATE_KEY_SEARCH_NODE_RV,
                                Parcelable::class.java
                            )
                        }
                    )
                    val adapter = SearchNodeAdapter(
                        searchSystem,
                        listOf(),
                        object : SearchNodeAdapter.SearchItemListener {
                            // Ignored when no field has focus. Otherwise the chosen item and the
                            // focused field's current text go to loadRecentAndSearch.
                            override fun onActionClick(system: System, data: Tuple<Layer, SearchObject>) {
                                val editType =
                                    binding.fromToTabView.currentFocusEditTextType
                                        ?: return
                                tripViewModel.loadRecentAndSearch(
                                    data,
                                    binding.fromToTabView.getEditTextContent(editType)
                                        ?.toString() ?: "", editType
                                )
                            }

                            // Node-like results fill the focused field, the MAP entry switches to
                            // map picking, and any other content type is only logged.
                            override fun onNodeClick(system: System, data: Tuple<Layer, SearchObject>) {
                                val searchObject = data.second as SearchObject?
                                when (val contentType = searchObject?.contentType) {
                                    SearchObject.SearchContent.NODE,
                                    SearchObject.SearchContent.RECENT_NODE,
                                    SearchObject.SearchContent.CURRENT_NODE -> {
                                        // The id is built only when both the layer and the node
                                        // exist; for example system 3, layer 7 and node 42 give
                                        // SystemLayerNodeId(3, 7, 42). Otherwise it is null, and
                                        // the null is still set and saved below.
                                        val selectedNode = if (data.first != null && (data.second as SearchObject).node != null) SystemLayerNodeId(
                                            system.id,
                                            (data.first as Layer).id,
                                            (data.second as SearchObject).node!!.id
                                        ) else null
                                        binding.fromToTabView.currentFocusEditTextType
                                            ?.let {
                                                setEditTextNode(selectedNode,
                                                    editTextType = it,
                                                )
                                            }
                                        tripViewModel.saveRecentNode(selectedNode)
                                    }

                                    SearchObject.SearchContent.MAP -> {
                                        // Must be captured before showMapMode, because showMapMode
                                        // unfocuses all fields and currentFocusEditTextType would
                                        // then be null.
                                        focusedEditTextType =
                                            binding.fromToTabView.currentFocusEditTextType
                                        focusedEditTextType?.let {
                                            showMapMode()
                                            binding.fromToTabView.setProperEditTextBackgroundAndIcon(
                                                it,
                                                true
                                            )
                                            binding.fromToTabView.setHintText(
                                                it,
                                                getString(R.string.search_pick_on_map)
                                            )
                                        }
                                    }
                                    else -> {
                                        Logger.warning("${contentType?.name} is not support")
                                    }
                                }
                            }
                        }
                    )
                    // The expandable manager wraps the adapter and attaches to recyclerView, since
                    // this@apply refers to it here.
                    searchNodeManager?.run {
                        setAdapter(createWrappedAdapter(adapter))
                        attachRecyclerView(this@apply)
                    }
                    // A result for a focused field switches back to node search mode; one that comes
                    // after the fields lost focus (a stop picked, the results or the map shown) is dropped.
                    tripViewModel.getSearchResults().observe(viewLifecycleOwner) {
                        it?.takeIf { binding.fromToTabView.currentFocusEditTextType != null }?.let {
                            showSearchNodeMode()
                            // The view model pairs each group with SearchManager's (layer, search object)
                            // android.util.Pair entries; the adapter holds them as Tuples.
                            @Suppress("UNCHECKED_CAST")
                            adapter.replaceItems((it as List<Pair<SearchGroupType, List<android.util.Pair<Layer, SearchObject>>>>).map { group ->
                                group.first to group.second.map { entry -> Tuple(entry.first, entry.second) }
                            })
                        }
                    }
                }
            }
            // The focus request is posted so it runs after the current click finishes. Focusing
            // the field fires the focus listener, whose stop search returns a result while a field
            // is focused, and that result switches the screen back to node search mode.
            binding.thirdButton.setOnClickListener {
                // return to search edittext
                focusedEditTextType?.let { editTextType ->
                    val editText = binding.fromToTabView.getEditText(editTextType)
                    editText.post {
                        editText.requestFocus()
                    }
                }
            }
        }
    }

    /**
     * The adapter starts empty, stamped with the current instant; bindNetworkState later fills it
     * with the selected date's start of day.
     */
    private fun setupTicketList(savedInstanceState: Bundle?) {
        binding.apply {
            ticketManager = RecyclerViewExpandableItemManager(
                savedInstanceState?.let {
                    BundleCompat.getParcelable(
                        it,
                        SAVED_STATE_KEY_SEARCH_TICKET_RV,
                        Parcelable::class.java
                    )
                }
            )
            val adapter = BookingListAdapter(
                emptyList(),
                Instant.now(),
                object : BookingListAdapter.Listener {
                    // The network goes into the shared model before navigating, so the next
                    // destination in the same activity can read it.
                    override fun onBookingNetworkClick(bookingNetwork: BookingNetwork) {
                        tripSearchViewModel.setBookingNetwork(bookingNetwork)
                        findNavController().navigate(R.id.action_searchNetworkTrip_to_booking_network)
                    }

                    // Booking starts from the shared model's from index and nodes. The result then
                    // returns through tripViewModel.result and bookingState.
                    override fun onNetworkTripClick(bookingNetwork: BookingNetwork, networkTrip: NetworkTrip) {
                        tripViewModel.startBooking(
                            tripSearchViewModel.getFromIndex(),
                            bookingNetwork,
                            networkTrip,
                            tripSearchViewModel.getFromNode(),
                            tripSearchViewModel.getToNode()
                        )
                    }
                },
                BookingListAdapter.OnNetworkSelectedListener { bookingNetwork ->
                    requestNetworkSelection(bookingNetwork)
                }
            )

            // Each change of the selected booking network updates fourthButton's text and
            // visibility.
            tripViewModel.getSelectedBookingNetwork().observe(viewLifecycleOwner) { bookingNetwork ->
                bindNetworkButton(this@apply, bookingNetwork)
            }

            // fourthButton runs a search, fifthButton clears the form and innerLayout submits the
            // current search data.
            fourthButton.setOnClickListener {
                onSearchClick(it)
            }

            fifthButton.setOnClickListener {
                onClearClick(it)
            }

            innerLayout.setOnClickListener {
                onSubmitClick(it)
            }
            secondRecyclerView.apply {
                ticketManager?.let { manager ->
                    setAdapter(manager.createWrappedAdapter(adapter))
                    manager.attachRecyclerView(this)
                }
                // Adds 24 of bottom spacing to the ticket list through BottomSpacingDecoration.
                addItemDecoration(BottomSpacingDecoration(24))
            }

            tripViewModel.getNodeResults().observe(viewLifecycleOwner) { result ->
                bindNetworkState(this@apply, adapter, result)
            }
        }

        // Booking progress maps to loading, navigation or dialogs in handleTicketState.
        tripViewModel.bookingState.observe(viewLifecycleOwner) { state ->
            handleTicketState(state)
        }

        // Each pair from tripViewModel.result opens the booking confirmation dialog.
        tripViewModel.result.observe(viewLifecycleOwner) { pair ->
            showBookingConfirm(pair)
        }
    }

    /**
     * Clears the network filter first. With both nodes set or both unset, it searches trips
     * directly with the live search data, bypassing searchTrip's early return, and does nothing if
     * that data is null. With exactly one node set, for example from set and to empty, it reruns
     * the focused field's stop search.
     */
    private fun onSearchClick(view: View) {
        tripViewModel.filteringBookingNetwork = null
        updateSwapButtonVisibility()
        if (tripSearchViewModel.getFromNode() != null && tripSearchViewModel.getToNode() != null || tripSearchViewModel.getFromNode() == null && tripSearchViewModel.getToNode() == null) {
            val searchData = tripSearchViewModel.searchDataLive.value
            searchData?.let { sd ->
                tripViewModel.searchTrips(sd, listOf(tripSearchViewModel.getSystemId()))
            }
        } else {
            val editTextType = binding.fromToTabView.currentFocusEditTextType
            if (editTextType != null) {
                tripViewModel.runSearch(
                    binding.fromToTabView.getEditTextContent(editTextType)?.toString()
                        ?: "",
                    editTextType
                )
            }
        }

    }

    private fun onClearClick(view: View) {
        clearFields()
    }

    /**
     * Loading and Success both switch to result mode; Error only changes the message views and
     * shows a banner. Loading empties the list and shows the loader. Success hides the loader and
     * shows the empty message only for a null or empty list. Each list update is stamped with the
     * selected date's start of day in the device time zone.
     */
    private fun bindNetworkState(
        binding: FragmentSearchNetworkTripBinding,
        adapter: BookingListAdapter,
        state: Result<List<BookingNetwork>>
    ) {
        when (state) {
            Result.Loading -> {
                showBookingResultMode()
                adapter.updateItems(
                    emptyList(),
                    tripSearchViewModel.getDate().toInstantAtStartOfDay(ZoneId.systemDefault())
                )
                if (screenMode == ScreenMode.BOOKING_NETWORK_RESULT) {
                    binding.linearLayout.visibility = View.GONE
                    setLoadingVisible(true)
                }
            }

            is Result.Success -> {
                setLoadingVisible(false)
                showBookingResultMode()
                if (screenMode == ScreenMode.BOOKING_NETWORK_RESULT) {
                    binding.linearLayout.visibility =
                        if (state.result.isNullOrEmpty()) View.VISIBLE else View.GONE
                    binding.titleText.setText(R.string.search_network_trip_empty_title)
                    binding.subtitleText.setText(R.string.search_network_trip_empty_message)
                }
                adapter.updateItems(
                    state.result,
                    tripSearchViewModel.getDate().toInstantAtStartOfDay(ZoneId.systemDefault())
                )
            }

            is Result.Error -> {
                // The same banner attributes supply both the subtitle text and the banner shown
                // below.
                val simpleNetworkErrorViaBannerAttributes =
                    ViaBannerAttributes.getSimpleNetworkErrorViaBannerAttributes(
                        requireContext(),
                        state.error as NetworkErrorStatus
                    )
                binding.linearLayout.visibility = View.VISIBLE
                binding.titleText.setText(R.string.search_network_trip_error_title)
                binding.subtitleText.text = simpleNetworkErrorViaBannerAttributes.title
                setLoadingVisible(false)
                showBanner(simpleNetworkErrorViaBannerAttributes)
            }
        }
    }

    /**
     * Shown with the network's name only when a network is selected; selecting one also moves
     * focus to the first empty field. updateSearchVisibility writes the same visibility, so
     * whichever runs last decides.
     */
    private fun bindNetworkButton(
        binding: FragmentSearchNetworkTripBinding,
        bookingNetwork: BookingNetwork?
    ) {
        binding.fourthButton.apply {
            text = bookingNetwork?.name
            visibility = bookingNetwork?.let { View.VISIBLE } ?: View.GONE
            if (bookingNetwork != null) binding.fromToTabView.focusFirstEmptyEditText()
        }
    }

    private fun onSubmitClick(view: View) {
        searchTrip(tripSearchViewModel.getSearchData())
    }

    /**
     * Returns without searching when a booking network is selected but neither node is set.
     * Otherwise it searches within the shared model's single system id. Example: network selected,
     * from set, to unset, so the search runs.
     */
    private fun searchTrip(searchNetworkTripData: SearchNetworkTripData) {
        if (tripViewModel.getSelectedBookingNetwork().value != null && searchNetworkTripData.fromSlnd == null && searchNetworkTripData.toSlnd == null) {
            return
        }
        tripViewModel.searchTrips(
            searchNetworkTripData, listOf(
                tripSearchViewModel.getSystemId()
            )
        )
    }

    /**
     * Every branch except Loading calls setLoading(false) before reacting. Success navigates to
     * the ticket screen, Error shows a network banner, and Rejected, Expired, TripChanged and
     * Unauthorized each open a dialog.
     */
    private fun handleTicketState(
        state: BookingActions.BookingState
    ) {
        when (state) {
            BookingActions.BookingState.Loading -> {
                setLoading(true)
            }

            is BookingActions.BookingState.Success -> {
                setLoading(false)
                findNavController().navigate(R.id.action_searchNetworkTrip_to_bookingTicket)
            }

            BookingActions.BookingState.Rejected -> {
                setLoading(false)
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle(R.string.booking_rejected_title)
                    .setMessage(R.string.booking_rejected_message)
                    .setPositiveButton(R.string.booking_rejected_ok, null)
                    .show()
            }

            BookingActions.BookingState.Expired -> {
                setLoading(false)
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle(R.string.booking_expired_title)
                    .setMessage(R.string.booking_expired_message)
                    .setPositiveButton(R.string.booking_expired_ok, null)
                    .show()
            }

            // Not cancelable, so the user must press the button, which reruns the trip search
            // through onRetryClick.
            BookingActions.BookingState.TripChanged -> {
                setLoading(false)
                MaterialAlertDialogBuilder(requireContext())
                    .setCancelable(false)
                    .setTitle(R.string.booking_trip_changed_title)
                    .setMessage(R.string.booking_trip_changed_message)
                    .setPositiveButton(R.string.booking_trip_changed_ok) { di, w ->
                        onRetryClick(di, w)
                    }
                    .show()
            }

            is BookingActions.BookingState.Error -> {
                setLoading(false)
                showBanner(
                    ViaBannerAttributes.getSimpleNetworkErrorViaBannerAttributes(
                        requireContext(),
                        state.error
                    )
                )
            }

            is BookingActions.BookingState.Unauthorized -> {
                setLoading(false)
                AlertDialogHelper.showAlertDialog(
                    requireContext(),
                    titleResId = R.string.booking_unauthorized_title,
                    messageResId = R.string.booking_unauthorized_message,
                    positiveButtonResId = R.string.okay
                )
            }
        }
    }

    /**
     * Reruns the trip search with the current shared data, still subject to searchTrip's early
     * return.
     */
    private fun onRetryClick(dialog: DialogInterface, which: Int) {
        searchTrip(tripSearchViewModel.getSearchData())
    }

    private fun onCancelDialog(di: DialogInterface) {
        di.dismiss()
    }

    /**
     * Stops the loading state before showing the dialog. Confirming passes the same ticket and
     * parameters to continueBooking, and cancelling only dismisses.
     */
    private fun showBookingConfirm(pair: Pair<BookingTicket, BookingActions.Parameters>) {
        val (requestTicket, requestEvent) = pair
        setLoading(false)
        MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogTheme)
            .setTitle(R.string.booking_confirm_title)
            .setMessage(R.string.booking_confirm_message)
            .setPositiveButton(R.string.booking_confirm_positive) { di, w ->
                onConfirmBooking(requestTicket, requestEvent, di, w)
            }
            .setNegativeButton(R.string.booking_confirm_negative) { di, _ ->
                onCancelDialog(di)
            }
            .show()
    }

    private fun onConfirmBooking(
        requestTicket: BookingTicket,
        requestEvent: BookingActions.Parameters,
        di: DialogInterface,
        w: Int
    ) {
        tripViewModel.continueBooking(requestTicket, requestEvent)
    }

    /**
     * Resets both texts without forcing icons, drops the network filter, and sets both nodes in
     * the shared model to null.
     */
    private fun clearFields() {
        binding.apply {
            fromToTabView.clearTexts()
            fromToTabView.unfocusAll(false)
            tripViewModel.filteringBookingNetwork = null
            tripSearchViewModel.setNodes(
                fromSlnd = null,
                toSlnd = null,
            )
        }
    }

    /**
     * The filter is set only when loadNodeSequence invokes the callback, not at the moment of the
     * request.
     */
    private fun requestNetworkSelection(network: BookingNetwork) {
        tripViewModel.loadNodeSequence(network) {
            selectNetwork(network)
        }
    }

    private fun selectNetwork(network: BookingNetwork) {
        tripViewModel.filteringBookingNetwork = network
    }

    /**
     * The early return keeps repeated search results from redoing this work. containerView is made
     * invisible, not gone, so it keeps its layout space. The three update calls come after
     * screenMode changes because each of them reads it.
     */
    private fun showSearchNodeMode() {
        if (screenMode == ScreenMode.SEARCH_NODE) return
        screenMode = ScreenMode.SEARCH_NODE
        binding.apply {
            recyclerView.isVisible = true
            secondRecyclerView.isGone = true
            linearLayout.isGone = true
            containerView.isInvisible = true
            compatButton.isGone = true
            thirdButton.isGone = true
        }
        updateSubmitVisibility()
        updateSearchVisibility()
        updateSwapButtonVisibility()
        applyMapInteractionState(MapInteractionView.State.HIDDEN, animated = false)
    }

    /**
     * Fields are unfocused here, which is why focusedEditTextType is captured before this call.
     * The map view shows the last reported interaction state without animation.
     */
    private fun showMapMode() {
        if (screenMode == ScreenMode.MAP) return
        screenMode = ScreenMode.MAP
        binding.apply {
            fromToTabView.unfocusAll(false)
            recyclerView.isGone = true
            secondRecyclerView.isGone = true
            linearLayout.isGone = true
            containerView.isVisible = true
            compatButton.isVisible = true
            thirdButton.isVisible = true
        }
        updateSubmitVisibility()
        updateSearchVisibility()
        updateSwapButtonVisibility()
        applyMapInteractionState(mapInteractionState, animated = false)
    }

    /**
     * linearLayout is left alone here because bindNetworkState decides whether the empty or error
     * message shows.
     */
    private fun showBookingResultMode() {
        if (screenMode == ScreenMode.BOOKING_NETWORK_RESULT) return
        screenMode = ScreenMode.BOOKING_NETWORK_RESULT
        binding.apply {
            fromToTabView.unfocusAll(forceEnableIcon = false)
            recyclerView.isGone = true
            secondRecyclerView.isVisible = true
            containerView.isInvisible = true
            compatButton.isGone = true
            thirdButton.isGone = true
        }
        updateSubmitVisibility()
        updateSearchVisibility()
        updateSwapButtonVisibility()
        applyMapInteractionState(MapInteractionView.State.HIDDEN, animated = false)
    }

    /**
     * Hidden in MAP and UNKNOWN modes. In the search and result modes it is hidden while a booking
     * network is selected or while both nodes are unset. Example: from set, no network, so it
     * shows.
     */
    private fun updateSwapButtonVisibility() {
        binding.fifthButton.isGone = when (screenMode) {
            ScreenMode.SEARCH_NODE,
            ScreenMode.BOOKING_NETWORK_RESULT -> {
                val searchData = tripSearchViewModel.searchDataLive.value
                tripViewModel.getSelectedBookingNetwork().value != null || (searchData?.fromSlnd == null && searchData?.toSlnd == null)
            }
            else -> true
        }
    }

    /**
     * Shown only in the search and result modes, and then only while a booking network is
     * selected.
     */
    private fun updateSearchVisibility() {
        binding.fourthButton.isGone = when (screenMode) {
            ScreenMode.SEARCH_NODE,
            ScreenMode.BOOKING_NETWORK_RESULT -> tripViewModel.getSelectedBookingNetwork().value == null
            else -> true
        }
    }

    /**
     * Hidden in MAP mode. In the other modes it shows only while tripViewModel holds a booking
     * ticket, and the layout listener can still hide it while the keyboard is open.
     */
    private fun updateSubmitVisibility() {
        binding.materialCardView.isGone = when (screenMode) {
            ScreenMode.SEARCH_NODE,
            ScreenMode.BOOKING_NETWORK_RESULT,
            ScreenMode.UNKNOWN -> tripViewModel.getBookingTicket().value == null
            else -> true
        }
    }

    private fun setLoadingVisible(isShow: Boolean) {
        binding.cardView.isVisible = isShow
    }

    /**
     * The map type is set on every call. Outside MAP mode the view is hidden without animation,
     * whatever the requested state. Zoom states get a click handler, RECOMMEND_PRESS_NODE is shown
     * as hidden, and every other state is shown as given.
     */
    private fun applyMapInteractionState(
        state: MapInteractionView.State,
        animated: Boolean
    ) {
        binding.mapView.setCurrentMapType(MapInteractionView.MapType.MAP_NODE_SELECTOR)
        if (screenMode != ScreenMode.MAP) {
            binding.mapView.showState(MapInteractionView.State.HIDDEN, false, null)
            return
        }
        when (state) {
            MapInteractionView.State.ZOOM_IN,
            MapInteractionView.State.ZOOM_OUT -> {
                binding.mapView.showState(state, animated) { view ->
                    zoomMapBy(state, view)
                }
            }

            MapInteractionView.State.RECOMMEND_PRESS_NODE -> {
                binding.mapView.showState(
                    MapInteractionView.State.HIDDEN,
                    animated,
                    null,
                )
            }

            else -> binding.mapView.showState(state, animated, null)
        }
    }

    /**
     * ZOOM_IN jumps straight to level 15. ZOOM_OUT steps down by one but not below 15: at 17.5 it
     * goes to 16.5, and at 15.6 the step would give 14.6, so it sets 15 instead. From a level
     * under 16, it also sets 15. A null camera position does nothing.
     */
    private fun zoomMapBy(event: MapInteractionView.State, it: View) {
        val mapController = mapController ?: return
        if (event == MapInteractionView.State.ZOOM_IN) {
            mapController.zoomTo(15f)
        } else {
            // get current zoom
            val currentZoom = mapController.getMap().cameraPosition
            if (currentZoom != null) {
                if (currentZoom.zoom - 1f < 15f) {
                    mapController.zoomTo(15f)
                } else {
                    mapController.zoomBy(-1f)
                }
            }
        }
    }

    /**
     * Stores the node in the shared model for the given field, passing shouldNotify through. With
     * isSetText, it writes the node's name (null for a null node) and, if asked, focuses the next
     * empty field; when no field is empty it unfocuses all with icons enabled.
     */
    private fun setEditTextNode(
        slnd: SystemLayerNodeId?,
        editTextType: FromToLargeTabView.EditTextType,
        isSetText: Boolean = true,
        shouldNotify: Boolean = true,
        isFocusNextEmptyEditText: Boolean = true,
    ) {
        binding.fromToTabView.apply {
            val searchData = when (editTextType) {
                FromToLargeTabView.EditTextType.FROM -> {
                    tripSearchViewModel.setFromNode(slnd, shouldNotify)
                }

                FromToLargeTabView.EditTextType.TO -> {
                    tripSearchViewModel.setToNode(slnd, shouldNotify)
                }
            }
            if (isSetText) {
                val textContent = slnd?.node?.getName()
                setText(editTextType, textContent, triggerTextChange = true)
                if (isFocusNextEmptyEditText && !focusFirstEmptyEditText()) {
                    unfocusAll(true)
                }
            }
        }
    }

    /**
     * Only SEARCH_NODE, BOOKING_NETWORK_RESULT and MAP are set by the show*Mode methods; UNKNOWN
     * marks a view that has not entered any of them yet.
     */
    private enum class ScreenMode {
        SEARCH_NODE,
        BOOKING_NETWORK_RESULT,
        MAP,
        UNKNOWN
    }

    /**
     * Bundle keys under which the two list managers' expansion states are saved and restored.
     */
    companion object {
        const val SAVED_STATE_KEY_SEARCH_NODE_RV = "SAVED_STATE_KEY_SEARCH_NODE_RV"
        const val SAVED_STATE_KEY_SEARCH_TICKET_RV = "SAVED_STATE_KEY_SEARCH_TICKET_RV"
    }

    /**
     * Turns off the map toolbar and the my-location button and clears the map before building a
     * MapController for the direction page, marked as not yet network-loaded. A finished network
     * polyline re-enables tripViewModel, and each interaction state change is stored and applied
     * with animation. The remaining callbacks do nothing.
     */
    override fun onMapReady(map: MapInstance) {
        map.uiSettings?.apply {
            setMapToolbarEnabled(false)
            setMyLocationButtonEnabled(false)
        }
        map.clear()
        val mapController = MapController(
            requireActivity(),
            map,
            systemManager,
            MapPage.DIRECTION_PAGE,
            locationControl,
            locationChecker,
        ).apply {
            setNetworkLoaded(false)
            setSystemManagerListener(object :
                SystemManager.SystemManagerAdvanceCallbackListener {
                override fun onFinishCreateNetworkPolyline(hasMapLayersBearing: Boolean) {
                    tripViewModel.setEnabled(true)
                }

                override fun onMapInteractionViewStateChanged(state: MapInteractionView.State) {
                    mapInteractionState = state
                    applyMapInteractionState(
                        state,
                        animated = true
                    )
                }

                override fun onSelectedNodeVisibilityInVisibleRegionChanged(bound: NodeVisibilityInMapBound) {

                }

                override fun onStartSetupNewSystem(systemId: Int) {

                }

                override fun onFinishSetupNewSystem(systemId: Int) {

                }

                override fun onSearchSystemObjectsUpdate() {

                }

                override fun onShouldMapInteractionViewEnable(enable: Boolean) {

                }

                override fun systemLayerReadinessChanged(readiness: Boolean) {

                }
            })
        }
        // Stored so zoomMapBy can reach the controller after this method returns.
        this.mapController = mapController


        // The controller drives compatButton, which is shown only in map mode, and is kept in
        // routeController so the merged-sequence observer can filter or refresh its routes.
        val controller = DirectionNodeSetController(binding.compatButton, requireActivity())
        routeController = controller
        val mapView = mapController
        val nodeSelectionListener =
            object : DirectionNodeSetController.NodeSelectionListener {
                // A node picked on the map only fills the field: it does not notify or move focus,
                // so no search starts until the node is set with the set button.
                override fun onNodeSelected(selectedNode: SystemLayerNodeId) {
                    val currentEditTextType =
                        focusedEditTextType ?: return
                    setEditTextNode(
                        selectedNode,
                        currentEditTextType,
                        true,
                        shouldNotify = false,
                        isFocusNextEmptyEditText = false,
                    )
                }

                // The node is written to the field remembered when map picking started, then focus
                // moves to the next empty field, or every field is unfocused when none is empty.
                override fun onNodeSetRequested(selectedNode: SystemLayerNodeId) {
                    focusedEditTextType?.let { currentEditTextType ->
                        setEditTextNode(
                            selectedNode,
                            currentEditTextType,
                            true,
                            shouldNotify = true,
                            isFocusNextEmptyEditText = true,
                        )
                    }
                    // Recent nodes are saved on every set request, even when no field was focused.
                    tripViewModel.saveRecentNode(selectedNode)
                }
            }
        controller.apply {
            setMapController(mapView)
            setNodeSelectionListener(nodeSelectionListener)
            setPageType(MapPage.DIRECTION_PAGE)
            // The shared model's system id becomes the controller's selected index.
            setSelectedIndex(tripSearchViewModel.getSystemId())
        }
    }
}
