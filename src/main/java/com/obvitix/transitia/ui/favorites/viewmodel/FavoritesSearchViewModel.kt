/*
 * Builds the favorites and recent-node sections of a search screen, each led by a header node, and
 * runs text searches that report results, loading state and errors through LiveData. The two
 * section builders are suspend functions that return lists, while search launches its own
 * coroutine. Nodes whose slnd equals the given from or to value are left out of both sections.
 */
package com.obvitix.transitia.ui.favorites.viewmodel

import adapter.NodeAdapter.ItemViewType
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import favorite.GetFavoriteNodeUseCase
import favorite.GetSystemNodeFavoriteUseCase
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.node.Node
import errors.ErrorCodeParser
import search.SearchNodesUseCase
import event.EventTrigger
import geo.GeoUtils
import org.xms.g.maps.model.LatLng
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import recent.RecentNodeDataSource
import result.LoadResult

class FavoritesSearchViewModel(
    application: Application,
    private val recentNodeDataSource: RecentNodeDataSource,
    private val searchNodesUseCase: SearchNodesUseCase,
    private val getSystemIxvoToUseCase: GetSystemNodeFavoriteUseCase,
    private val getFavoriteNodeUseCase: GetFavoriteNodeUseCase
) : AndroidViewModel(application) {

    private val appContext: Context by lazy { application.applicationContext }
    /**
     * Holds the running search so that a newer call to search can cancel it.
     */
    private var searchJob: Job? = null

    fun saveRecentNode(node: Node) {
        recentNodeDataSource.save(
            node.systemId,
            node.layerId,
            node
        )

    }

    suspend fun searchFavorites(
        myLocationLatLng: LatLng?,
        systemId: Int,
        limit: Int = 2,
        fromSlnd: SystemLayerNodeId? = null,
        toSlnd: SystemLayerNodeId? = null,
        isSortByNearest: Boolean = false
    ): List<Node> {
        // Pairs each candidate node with its distance from the user; the distance stays 0.0 when
        // no location is given, so sorting then keeps the original order.
        val calneRel = mutableListOf<Pair<Double?, Node>>()
        val system = getSystemIxvoToUseCase.execute(systemId)
        system?.let {
            for (favoriteTypeWithNodeList in system.ixvoToTypeWithNodeLists) {
                val nodes: List<Node> = favoriteTypeWithNodeList.nodes
                for (node in nodes) {
                    var distance = 0.0
                    myLocationLatLng?.let {
                        distance = GeoUtils.distance(myLocationLatLng, node.latLng)

                    }

                    // The current from and to nodes are skipped.
                    if (node.slnd.equals(fromSlnd) || node.slnd.equals(toSlnd)) {
                        continue
                    }
                    calneRel.add(Pair(distance, node))
                }
            }
        }

        val list = mutableListOf<Node>()
        if (calneRel.isEmpty()) return list
        val nodeList: List<Pair<Double?, Node>> = if (isSortByNearest) {
            calneRel.sortedBy { it.first }
        } else {
            calneRel
        }

        // Records the type id taken by each picked slot, so at most one node per favorite type is
        // returned, up to limit nodes.
        val favoriteTypeIDs = Array(limit) { "" }
        for (favoritePair in nodeList) {
            val node = favoritePair.second
            if (list.size >= limit) break

            // The from and to favorite type ids are looked up again on each pass; a node that
            // shares either type is skipped.
            val fromFavoriteTypeID = fromSlnd?.let {
                val fromSlndFavNode = getFavoriteNodeUseCase.execute(fromSlnd)
                fromSlndFavNode?.ixvoToType?.favoriteTypeId ?: ""
            } ?: ""

            val toFavoriteTypeID = toSlnd?.let {
                val toSlndFavNode = getFavoriteNodeUseCase.execute(toSlnd)
                toSlndFavNode?.ixvoToType?.favoriteTypeId ?: ""
            } ?: ""

            val favoriteTypeID = node.ixvoToType?.favoriteTypeId ?: ""
            if (favoriteTypeID == fromFavoriteTypeID || favoriteTypeID == toFavoriteTypeID) {
                continue
            }

            // Example with limit 2 and candidates typed A, A, B, C: the first A fills slot 0, the
            // second A is skipped, B fills slot 1, and the loop stops before C.
            if (!favoriteTypeIDs.contains(favoriteTypeID)) {
                favoriteTypeIDs[list.size] = favoriteTypeID

                list.add(node)
            }
        }


        // The header is prepended even when filtering left no nodes, though an empty candidate
        // list returns early without one; results hold up to limit plus one items.
        val headerNode = Node()
        headerNode.itemViewType = ItemViewType.FAVORITES_HEADER_VIEW
        list.add(0, headerNode)

        return list
    }


    fun removeRecentNode(node: Node) {
        recentNodeDataSource.remove(node)
    }

    /**
     *Search Logic
     */
    private val searchResultList = ArrayList<Node>()
    /**
     * Re-posted with the search text when a search fails but earlier results exist.
     */
    private val searchQuery = EventTrigger<String>()
    /**
     * Always receives the same searchResultList instance, refilled in place on each success.
     */
    private val searchResults = MutableLiveData<List<Node>>()
    private val loading = EventTrigger<Boolean>()
    private val errorMessage = EventTrigger<String>()

    suspend fun loadRecentNodes(
        systemId: Int,
        limit: Int = 5,
        fromSlnd: SystemLayerNodeId? = null,
        toSlnd: SystemLayerNodeId? = null,
        favNodes: List<Node> = ArrayList()
    ): List<Node> {
        val list = mutableListOf<Node>()
        // Asks for extra entries to make up for the ones skipped below; with limit 5 and two
        // favorites it requests 9.
        val recentNodes = recentNodeDataSource.getAllRecentNode(systemId, limit + 2 +  favNodes.size)

        for (node in recentNodes) {
            val n = node.node
            n.recentSearch = true
            if (n.slnd.equals(fromSlnd) || n.slnd.equals(toSlnd) ||  favNodes.any { it.slnd.equals(n.slnd) }) {
                continue
            }
            // Copies the favorite uuid and type onto the recent node when the same slnd is a
            // favorite.
            val favNode = getFavoriteNodeUseCase.execute(n.slnd)
            favNode?.let {
                n.favoriteNodeUuid = favNode.favoriteNodeUuid
                n.ixvoToType = favNode.ixvoToType
            }

            // The limit check runs after filtering, so skipped nodes do not count toward it.
            if (list.size >= limit) break
            list.add(n)
        }

        val headerNode = Node()
        headerNode.itemViewType = ItemViewType.RECENT_HEADER_VIEW
        // Unlike searchFavorites, this adds the header only when at least one recent node remains.
        if (list.isNotEmpty()) {
            list.add(0, headerNode)
        }

        return list
    }

    fun getSearchQuery(): LiveData<String> {
        return searchQuery
    }

    fun getSearchResults(): LiveData<List<Node>> {
        return searchResults
    }

    fun getLoading(): LiveData<Boolean> {
        return loading
    }

    fun getErrorMessage(): LiveData<String> {
        return errorMessage
    }

    fun search(systemId: Int, searchText: String) {
        // Cancelling the previous job stops its flow collection, so the results of an older query
        // cannot overwrite newer ones.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            val searchNodesUseCaseParams = SearchNodesUseCase.Params(
                systemId, searchText
            )

            searchNodesUseCase.execute(searchNodesUseCaseParams).collect {
                when (it) {
                    LoadResult.LoadResultLoading -> {
                        loading.value = true
                    }
                    is LoadResult.LoadResultSuccess -> {
                        loading.value = false
                        val nodes: List<Node> = it.data as List<Node>
                        searchResultList.clear()
                        searchResultList.addAll(nodes)
                        searchResults.value = searchResultList
                    }

                    is LoadResult.Failure -> {

                        loading.value = false
                        // An error message is posted only when no earlier results exist, and only
                        // if ErrorCodeParser yields a resource id; otherwise the search text is
                        // re-posted to searchQuery.
                        if (searchResultList.isEmpty()) {
                            val errorMessageId = ErrorCodeParser.parse(it.error)
                            errorMessageId?.let {
                                errorMessage.value = appContext.getString(it)
                            }

                        } else {
                            searchQuery.value = searchText

                        }

                    }
                }
            }
        }
    }


}
