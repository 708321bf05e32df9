/*
 * Drives a booking search screen: it keeps the node sequences for the selected booking network,
 * builds grouped search results, runs trip searches and counts down the first incomplete ticket.
 * Assigning filteringBookingNetwork pushes the value into bookingNetworkLiveData, which
 * mergedNodeSequences observes, so a new network leads to loadNodeSequence and a router reload.
 * The router's delegate then publishes the router itself through mergedNodeSequences. runSearch
 * reads nodeSequences to decide which nodes are listed, and searchTrips reads
 * filteringBookingNetwork to narrow its results. TicketCountdownTimer and SelectedNetworkProperty
 * write back into this view model through its internal accessors.
 */
package booking.viewmodel

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.booking.usecase.BookingActions
import app.booking.usecase.BookingNetworkStatsUseCase
import app.booking.usecase.BookingSecondFlowUseCase
import app.booking.usecase.BookingSyncUseCase
import app.booking.usecase.BookingTicketStateUseCase
import app.booking.usecase.BookingTicketUseCase
import app.booking.usecase.TripStatusUseCase
import util.Tuple
import app.core.util.OneShotLiveData
import app.callback.NetworkCallback
import app.callback.NodeSequenceCallback
import app.network.error.NetworkErrorStatus
import app.recent.RecentItemsRepository
import app.recent.RecentNodeDataSource
import app.dnd.SearchGroupType
import usecase.Result
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.booking.BookingTicket
import com.obvitix.transitia.model.`object`.booking.SearchNetworkTripData
import com.obvitix.transitia.model.`object`.layer.Layer
import com.obvitix.transitia.model.`object`.network.BookingNetwork
import com.obvitix.transitia.model.`object`.node.NodeSequence
import com.obvitix.transitia.model.`object`.route.NetworkRouter
import com.obvitix.transitia.model.`object`.search.SearchManager
import com.obvitix.transitia.model.`object`.search.SearchObject
import com.obvitix.transitia.repository.CurrentAreaRepository
import com.obvitix.transitia.view.FromToLargeTabView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchBookingViewModel(
    checkNetworkTripStatusUseCase: TripStatusUseCase,
    bookNetworkTripUseCase: BookingActions,
    refreshActiveBookingTicketUseCase: BookingSyncUseCase,
    loadIncompleteBookingTicketListUseCase: BookingSecondFlowUseCase,
    cancelTicketUseCase: BookingTicketUseCase,
    syncIncompleteBookingTicketUseCase: BookingTicketStateUseCase,
    private val searchBookingNetworksUseCase: BookingNetworkStatsUseCase,
    private val searchNodeManager: SearchManager,
    private val searchDataManager: RecentItemsRepository,
    private val recentNodeDataSource: RecentNodeDataSource,
    private val networkRouter: NetworkRouter,
    private val areaRepository: CurrentAreaRepository,
) : BookingNetworkTripViewModel(
    checkNetworkTripStatusUseCase,
    bookNetworkTripUseCase,
    refreshActiveBookingTicketUseCase,
    loadIncompleteBookingTicketListUseCase,
    cancelTicketUseCase,
    syncIncompleteBookingTicketUseCase,
) {
    /**
     * Holds at most one running timer; startCountdown and onCleared cancel it before it is
     * replaced or dropped.
     */
    private var countDownTimer: CountDownTimer? = null

    private val nodeResults = OneShotLiveData<Result<List<BookingNetwork>>>()
    private val searchResults = OneShotLiveData<Any?>()
    private val enabledFlag = MutableLiveData<Boolean>()

    private val bookingNetworkLiveData = MutableLiveData<BookingNetwork?>()
    var filteringBookingNetwork: BookingNetwork? by SelectedNetworkProperty(null, this)

    /**
     * Local copy of the latest node sequences, replaced as a whole by the router delegate and
     * loadNodeSequence and emptied when no network is chosen; runSearch uses it to list nodes and
     * to filter recent ones.
     */
    private val nodeSequences = mutableListOf<NodeSequence>()

    /**
     * Publishes the router itself rather than a list, so observers read the sequences from it; a
     * null value means no network is selected.
     */
    private val mergedNodeSequences = MediatorLiveData<NetworkRouter?>()


    private val bookingTicketLiveData = MutableLiveData<BookingTicket?>()

    private val remainingSecondsLiveData = MutableLiveData<Long>()

    /**
     * MediatorLiveData only calls these sources while getMergedNodeSequences has an active
     * observer, so network changes made while nothing observes it do not reload sequences.
     */
    init {
        networkRouter.setDelegate { flag -> onRouterUpdated(flag) }
        mergedNodeSequences.addSource(enabledFlag) { refreshOnToggle(it) }
        mergedNodeSequences.addSource(getSelectedBookingNetwork()) { onNetworkSelected(it) }
    }

    /**
     * Only a true flag from the router counts; a null nodeSeqArr keeps the previous local list,
     * but the router is still published so observers refresh.
     */
    private fun onRouterUpdated(flag: Boolean) {
        if (flag) {
            val sequences = networkRouter.nodeSeqArr
            if (sequences != null) {
                nodeSequences.clear()
                nodeSequences += sequences
            }
            mergedNodeSequences.value = networkRouter
        }
    }

    /**
     * Re-assigning the same value makes LiveData notify observers again, which re-emits the
     * current router when enabled; null, false or no router yet emits nothing.
     */
    private fun refreshOnToggle(enabled: Boolean?) {
        if (enabled != true) return
        if (mergedNodeSequences.value != null) {
            mergedNodeSequences.value = mergedNodeSequences.value
        }
    }

    private fun onNetworkSelected(network: BookingNetwork?) {
        loadNodeSequence(network)
    }

    fun saveRecentNode(
        id: SystemLayerNodeId?
    ) {
        // Keeps the data source write off the main thread; nothing is saved when id or its node is
        // null.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                id?.node?.let { node ->
                    recentNodeDataSource.saveNode(id.systemId, id.layerId, node)
                }
            }
        }
    }


    //region Ticket logic
    override fun loadIncompleteTickets(): Flow<Result<List<BookingTicket>>> {
        // Passes every result through unchanged while mirroring it into ticket state; only Success
        // results are inspected, so errors leave the current ticket and timer as they are.
        return super.loadIncompleteTickets().onEach { result ->
            if (result is Result.Success) {
                if (result.result.isNotEmpty()) {
                    bookingTicketLiveData.value = result.result.firstOrNull()
                    val expiredTicket =
                        bookingTicketLiveData.value?.delayTimeExpiredTicket ?: run {
                            countDownTimer?.cancel()
                            return@onEach
                        }
                    // delayTimeExpiredTicket is used as the countdown length in milliseconds; for
                    // example 90000 ends after about ninety seconds, with a tick each second.
                    startCountdown(expiredTicket)
                } else {
                    bookingTicketLiveData.value = null
                    countDownTimer?.cancel()
                }
            }
        }
    }

    fun getRemainingSeconds(): LiveData<Long> = remainingSecondsLiveData

    private fun startCountdown(expiredTicket: Long) {
        // Cancelling first keeps an older timer from still posting ticks or clearing the ticket
        // after a new one starts.
        countDownTimer?.cancel()
        countDownTimer = TicketCountdownTimer(expiredTicket, this).start()
    }

    override fun onCleared() {
        // Stops ticks so the timer does not keep writing into this view model after it is cleared.
        countDownTimer?.cancel()
        super.onCleared()
    }
    //endregion

    //region Accessors for the countdown timer and the network delegate
    internal fun getBookingTicketMutable(): MutableLiveData<BookingTicket?> = bookingTicketLiveData
    /**
     * Writers for TicketCountdownTimer and SelectedNetworkProperty, so the public getters can stay
     * read-only.
     */
    internal fun getRemainingSecondsMutable(): MutableLiveData<Long> = remainingSecondsLiveData
    internal fun getBookingNetworkState(): MutableLiveData<BookingNetwork?> = bookingNetworkLiveData
    //endregion

    //region Public LiveData getters
    fun getMergedNodeSequences(): LiveData<NetworkRouter?> = mergedNodeSequences
    fun getBookingTicket(): LiveData<BookingTicket?> = bookingTicketLiveData
    fun getSelectedBookingNetwork(): LiveData<BookingNetwork?> = bookingNetworkLiveData
    fun getSearchResults(): LiveData<Any?> = searchResults
    fun getNodeResults(): LiveData<Result<List<BookingNetwork>>> = nodeResults
    //endregion

    //region Search logic
    fun loadNodeSequence(network: BookingNetwork?, callback: (() -> Unit)? = null) {
        // Without a network or its getSLNt value, all fetches are cancelled, the local sequences
        // are emptied and null is published so observers see no router.
        val slnt = network?.getSLNt()
        if (slnt != null) {
            networkRouter.setSlnt(slnt)
            // A null result or onFailure leaves nodeSequences unchanged and never invokes
            // callback.
            networkRouter.loadNodeSequence(object : NodeSequenceCallback<List<NodeSequence>> {
                override fun onComplete(result: List<NodeSequence>?) {
                    result?.let {
                        nodeSequences.clear()
                        nodeSequences += it
                        callback?.invoke()
                    }
                }

                override fun onFailure() {
                }
            })
        } else {
            networkRouter.cancelAllFetch()
            nodeSequences.clear()
            mergedNodeSequences.value = null
        }
    }

    fun loadRecentAndSearch(
        data: Tuple<Layer, SearchObject>,
        searchText: String,
        editTextType: FromToLargeTabView.EditTextType
    ) {
        // Removes the picked node from recents on the IO dispatcher, then runs the search back on
        // viewModelScope's main dispatcher, since runSearch sets LiveData values directly.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                data.second?.getNode()?.let {
                    recentNodeDataSource.removeNode(it)
                }
            }
            runSearch(searchText, editTextType)
        }
    }

    fun runSearch(
        searchText: String,
        editTextType: FromToLargeTabView.EditTextType
    ) {
        // Stops any in-flight search and empties the manager before building groups; the later
        // clearAll calls reset trackAddedOrderSearchObject between the header, recent and node
        // groups.
        with(searchNodeManager) {
            suspendCurrentSearch()
            clearAll()
            addMap()
            val selectHeader = when (editTextType) {
                FromToLargeTabView.EditTextType.FROM -> SearchGroupType.HEADER_FROM
                FromToLargeTabView.EditTextType.TO -> SearchGroupType.HEADER_TO
            }

            // The header group pairs the chosen header type with trackAddedOrderSearchObject as it
            // stands after addMap.
            val header = selectHeader to trackAddedOrderSearchObject
            clearAll()
            if (searchText.isEmpty()) {
                // Empty text gives a suggestion list: up to five recent nodes for the manager's
                // systemId, then every node of the loaded sequences.
                val node = searchDataManager.getRecentNodeItems(systemId, 5)
                val recentNode = node?.let {
                    node
                        .forEach { nodePair ->
                            val layer = nodePair.first
                            val node = nodePair.second
                            // Without a loaded sequence every recent node is listed, otherwise only those on it
                            if (nodeSequences.isEmpty() || nodeSequences.any { it.slnd == node?.slnd }) {
                                searchNodeManager.addNode(
                                    layer,
                                    node,
                                    "",
                                    SearchObject.SearchContent.RECENT_NODE
                                )
                            }
                        }
                    // recentNode is null when no recent node passed the filter, so that group is
                    // dropped later.
                    if (searchNodeManager.trackAddedOrderSearchObject.isNotEmpty()) {
                        SearchGroupType.RECENT to searchNodeManager.trackAddedOrderSearchObject
                    } else null
                }

                clearAll()
                nodeSequences.forEach { sequence ->
                    searchNodeManager.addNode(
                        sequence.layerId,
                        sequence,
                        "",
                        SearchObject.SearchContent.NODE
                    )
                }
                // filterNotNull drops absent groups; for example, with no matching recent nodes
                // and no loaded sequences the list holds only the header pair.
                searchResults.value = listOf(
                    *with(searchNodeManager) {
                        val mainSearch = if (trackAddedOrderSearchObject.isNotEmpty()) {
                            val catName = when (editTextType) {
                                FromToLargeTabView.EditTextType.FROM -> SearchGroupType.FROM
                                FromToLargeTabView.EditTextType.TO -> SearchGroupType.TO
                            }
                            catName to trackAddedOrderSearchObject
                        } else null
                        arrayOf(header, recentNode, mainSearch)
                    }
                ).filterNotNull()
            } else {
                // Non-empty text queries the manager with the selected network as filter (an empty
                // list when none is set) and the current area; a null result or a failure leaves
                // the previous results shown.
                val catName = when (editTextType) {
                    FromToLargeTabView.EditTextType.FROM -> SearchGroupType.FROM
                    FromToLargeTabView.EditTextType.TO -> SearchGroupType.TO
                }
                searchNode(
                    searchText,
                    listOfNotNull(filteringBookingNetwork),
                    areaRepository.currentAreaId,
                    object : NetworkCallback<List<SearchObject>, NetworkErrorStatus> {
                        override fun onComplete(result: List<SearchObject>?) {
                            result?.let {
                                searchResults.value = listOf(header, catName to it)
                            }
                        }

                        override fun onFailure(error: NetworkErrorStatus) {
                        }
                    })
            }
        }
    }

    fun searchTrips(
        searchNetworkTripData: SearchNetworkTripData,
        systemIds: List<Int>
    ) {
        viewModelScope.launch {
            // A null date ends the call without searching or touching nodeResults.
            val (source, destination, date) = searchNetworkTripData
            date ?: return@launch
            searchBookingNetworksUseCase
                .execute(BookingNetworkStatsUseCase.Parameters(systemIds, source, destination, date))
                .collect(object : FlowCollector<Result<List<BookingNetwork>>> {
                    override suspend fun emit(value: Result<List<BookingNetwork>>) {
                        handleTripResult(value)
                    }

                    private suspend fun handleTripResult(value: Result<List<BookingNetwork>>) {
                        // With a filtering network set, only networks whose getSLNt equals its
                        // value remain; for example, Success of [A, B] where only B matches
                        // becomes Success of [B]. Non-success results pass through unchanged.
                        nodeResults.value = if (value is Result.Success) {
                            if (filteringBookingNetwork != null) {
                                val filteredResult = value.result.filter { it.getSLNt() == filteringBookingNetwork?.getSLNt() }
                                value.copy(result = filteredResult)
                            } else {
                                value
                            }
                        } else {
                            value
                        }
                    }
                })
        }
    }
    //endregion

    fun setEnabled(value: Boolean) {
        // Setting true lets refreshOnToggle replay the current router to observers.
        enabledFlag.value = value
    }

    companion object
    /**
     * Builds the view model around a given SearchManager.
     */
    interface SearchBookingViewModelFactory {
        fun create(searchManager: SearchManager): SearchBookingViewModel
    }
}
