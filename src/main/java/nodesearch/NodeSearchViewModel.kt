/*
 * Backs a node search screen by exposing LiveData for search results, loading state, error text,
 * the searched text and a selected node. searchNodes runs one search at a time and turns each
 * Loading, Success or Error step into LiveData updates. buildFavoriteList and loadRecentNodes
 * build the favorite and recent sections, each headed by a header item. The favorites list is
 * meant to be passed to loadRecentNodes so that node is not listed twice.
 */
package nodesearch

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.core.util.OneShotLiveData
import app.favorite.node.NodeIdFavoriteUseCase
import app.favorite.node.SystemLayerIxvoToUseCase
import app.calnerel.FavoriteNodeFlowUseCase
import app.network.error.NetworkErrorStatus
import app.recent.RecentNodeDataSource
import app.search.usecase.SearchNodesUseCase
import app.search2.NodeListAdapter
import app.usecase.Result
import geo.DistanceUtils

import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.favorite.IxvoToTypeWithNodeList
import com.obvitix.transitia.model.`object`.node.Node

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.xms.g.maps.model.LatLng

internal class NodeSearchViewModel(
    application: Application,
    private val recentNodeDataSource: RecentNodeDataSource,
    private val searchNodesUseCase: SearchNodesUseCase,
    private val getSystemIxvoToUseCase: NodeIdFavoriteUseCase,
    private val getFavoriteNodeUseCase: SystemLayerIxvoToUseCase,
    private val getNodeBySlndUseCase: FavoriteNodeFlowUseCase
) : AndroidViewModel(application) {

    /**
     * Posted only when a search fails while no earlier results are held.
     */
    private val _emptyMessageLiveData = OneShotLiveData<String>()
    val emptyMessageLiveData: LiveData<String>
        get() = _emptyMessageLiveData

    private val _searchResultsLiveData = MutableLiveData<List<Node>>()
    val searchResultsLiveData: LiveData<List<Node>>
        get() = _searchResultsLiveData

    /**
     * Posted with the failed query's text when a search fails but earlier results are still shown.
     */
    private val _searchTextLiveData = OneShotLiveData<String>()
    val searchTextLiveData: LiveData<String>
        get() = _searchTextLiveData

    private val _loadingLiveData = OneShotLiveData<Boolean>()
    val loadingLiveData: LiveData<Boolean>
        get() = _loadingLiveData

    private val _selectedNodeLiveData = OneShotLiveData<Node>()
    val selectedNodeLiveData: LiveData<Node>
        get() = _selectedNodeLiveData

    /**
     * The running search coroutine. It is cancelled before each new search starts, so an older
     * query cannot overwrite the results of a newer one.
     */
    private var job: Job? = null

    /**
     * The same list instance is cleared, refilled and posted on every successful search. Whether
     * it is empty decides how a later error is reported.
     */
    private val searchResultList = mutableListOf<Node>()

    /**
     * Used only to resolve error message string resources.
     */
    private val appContext: Context by lazy {
        createAppContext(application)
    }

    private fun createAppContext(application: Application): Context = application.applicationContext

    fun saveRecentNode (node: Node) {
        recentNodeDataSource.saveNode(node.systemId,node.layerId, node)
    }

    /**
     * Picks up to limit favorites of the system, at most one per favorite type, skipping the from
     * and to nodes and the types of their favorites. For example, with limit 2 and sorted types A,
     * A, B, it keeps the first A and B. A header item is put in front, so up to limit + 1 items
     * are returned.
     */
    suspend fun buildFavoriteList(myLocationLatLng : LatLng?, systemId : Int, limit: Int = 2, fromSlnd: SystemLayerNodeId? = null, toSlnd: SystemLayerNodeId? = null, isSortByNearest: Boolean = false): List<Node> {
        val nodeList = mutableListOf<Pair<Double, Node>>()
        val ixvoToTypeList = getSystemIxvoToUseCase.loadFavoriteById(systemId)
        if (ixvoToTypeList != null) {
            // The stored rows are grouped back by favorite type.
            for (ixvoToTypeWithNodeList in ixvoToTypeList.groupBy { it.getIxvoToType() }
                .map { (type, nodes) -> IxvoToTypeWithNodeList(type, nodes.map { it.getNode() }) }) {
                for (node in ixvoToTypeWithNodeList.nodes) {
                    // Without a location every distance is 0.0. Because sortedBy is stable,
                    // sorting by nearest then keeps the grouped order.
                    val distance = if (myLocationLatLng != null) {
                        DistanceUtils.distance(myLocationLatLng, node.latLng)
                    } else {
                        0.0
                    }
                    if (node.slnd != fromSlnd && node.slnd != toSlnd) {
                        nodeList.add(Pair(distance, node))
                    }
                }
            }
        }

        val resultList = mutableListOf<Node>()

        // No candidates gives an empty list with no header.
        if (nodeList.isEmpty()) return resultList

        val sortedNodeList = if (isSortByNearest) {
            nodeList.sortedBy { it.first }
        } else {
            nodeList
        }
        // At most one node per favorite type, skipping the types of the from/to nodes
        val selectedIxvoToTypeIdList = Array(limit) { "" }
        for (nodeDistanceInfo in sortedNodeList) {
            if (resultList.size < limit) {
                // The favorite type ids of the from and to nodes; "" when there is no node or no
                // favorite for it.
                val fromFavoriteTypeId =
                    fromSlnd?.let { getFavoriteNodeUseCase.loadFavorite(it)?.getIxvoToType()?.favoriteTypeId } ?: ""
                val toFavoriteTypeId =
                    toSlnd?.let { getFavoriteNodeUseCase.loadFavorite(it)?.getIxvoToType()?.favoriteTypeId } ?: ""

                val node = nodeDistanceInfo.second
                val favoriteTypeId = node.ixvoToType?.favoriteTypeId ?: ""
                if (favoriteTypeId != fromFavoriteTypeId &&
                    favoriteTypeId != toFavoriteTypeId &&
                    !selectedIxvoToTypeIdList.contains(favoriteTypeId)
                ) {
                    selectedIxvoToTypeIdList[resultList.count()] = favoriteTypeId
                    resultList.add(node)
                }
            } else {
                break
            }
        }
        // The header goes at index 0 so the adapter shows it above the favorites.
        resultList.add(0, Node().apply {
            itemViewType = NodeListAdapter.ViewType.FAVORITES_HEADER_VIEW
        })

        return resultList
    }

    /**
     * Returns up to limit recent nodes, skipping the from and to nodes and any node already in
     * favNodes. Each returned node is flagged as a recent search and gets its favorite uuid and
     * type when it is a favorite. A header is put in front only when at least one node remains.
     */
    suspend fun loadRecentNodes(systemId: Int, limit: Int = 3, fromSlnd: SystemLayerNodeId? = null, toSlnd: SystemLayerNodeId? = null, favNodes: List<Node> = mutableListOf()) : List<Node> {
        val nodeList = mutableListOf<Node>()
        // Over-fetches to make up for filtered entries: two for from and to, plus one per
        // favorite. With limit 3 and 2 favorites it asks for 7.
        for (nodePair in recentNodeDataSource.getRecentNodes(systemId, limit + favNodes.count() + 2) as List<android.util.Pair<SystemLayerNodeId, Node>>) {
            val node = nodePair.second
            node.isRecentSearch = true
            if (node.slnd != fromSlnd && node.slnd != toSlnd && (favNodes.find { it.slnd == node.slnd }) == null) {
                val ixvoTo = getFavoriteNodeUseCase.loadFavorite(node.slnd)
                if (ixvoTo != null) {
                    node.favoriteNodeUuid = ixvoTo.uuid
                    node.ixvoToType = ixvoTo.getIxvoToType()
                }
                // Once limit nodes are kept, the next accepted node ends the loop.
                if (nodeList.count() < limit) {
                    nodeList.add(node)
                } else {
                    break
                }
            }
        }
        if (nodeList.isNotEmpty()) {
            nodeList.add(0, Node().apply {
                itemViewType = NodeListAdapter.ViewType.RECENT_HEADER_VIEW
            })
        }
        return nodeList
    }

    fun deleteRecentNode (node: Node) = recentNodeDataSource.removeNode(node)


    /**
     * Posts the node resolved for the given slnd. Loading is ignored. On Error the node passed in
     * is posted instead, so a selection is still emitted.
     */
    fun observeIxvoTo(node: Node) {
        viewModelScope.launch {
            getNodeBySlndUseCase.execute(node.slnd).collect { result ->
                when (result) {
                    usecase.Result.Loading -> {
                    }

                    is usecase.Result.Success -> {
                        _selectedNodeLiveData.value = result.result
                    }

                    is usecase.Result.Error -> {
                        _selectedNodeLiveData.value = node
                    }
                }
            }
        }
    }


    /**
     * Cancels any running search and then starts a new one. Loading, Success and Error are mapped
     * onto the loading, results and message LiveData.
     */
    fun searchNodes(systemId: Int, currentSlnd : SystemLayerNodeId?, searchText: String) {
        job?.cancel()
        job = viewModelScope.launch {
            // The first subsystem of the current node narrows the search; it is null when there is
            // no current node or it has no subsystems.
            val subsystemId = currentSlnd?.node?.subsystemIds?.firstOrNull()
            searchNodesUseCase.execute(
                SearchNodesUseCase.Params(
                    systemId,
                    subsystemId,
                    searchText
                )
            ).collect { result ->
                when (result) {
                    Result.Loading -> {
                        _loadingLiveData.value = true
                    }

                    is Result.Success -> {
                        _loadingLiveData.value = false

                        // apply changes the returned nodes in place, marking them as search
                        // results.
                        val nodeList = result.result.map {
                            it.apply {
                                isFromSearching = true
                            }
                        }
                        searchResultList.clear()
                        searchResultList.addAll(nodeList)
                        _searchResultsLiveData.value = searchResultList
                    }

                    is Result.Error -> {
                        _loadingLiveData.value = false
                        // With nothing shown, the error code becomes a message, and UNKNOWN is
                        // used when the error is null. If no message resource is found, nothing is
                        // posted. With results already on screen, only the search text is posted
                        // again.
                        if (searchResultList.isEmpty()) {
                            NetworkErrorStatus.getMessageResId(NetworkErrorStatus.fromCode(result.error?.stat ?: NetworkErrorStatus.UNKNOWN.code))?.run {
                                _emptyMessageLiveData.value = appContext.getString(this)
                            }
                        } else {
                            _searchTextLiveData.value = searchText
                        }
                    }
                }
            }
        }
    }
}
