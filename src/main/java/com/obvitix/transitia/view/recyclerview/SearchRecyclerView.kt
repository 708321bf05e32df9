/*
 * Shows network search results and recently used networks in one list. Each entry point stops the
 * search running on the current SearchManager before starting new work. The adapter is fed either
 * the search callback's result or the manager's added-order list. setSystemId swaps in a
 * SearchManager for another system and gives the existing adapter that system.
 */
package com.obvitix.transitia.view.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.network.error.NetworkErrorStatus
import app.recent.RecentItemsRepository
import search.SearchAdapter
import com.obvitix.transitia.databinding.SearchRecyclerViewBinding
import com.obvitix.transitia.model.`object`.network.Network
import com.obvitix.transitia.model.`object`.search.SearchManager
import com.obvitix.transitia.model.`object`.search.SearchObject
import android.util.Pair
import com.obvitix.transitia.model.`object`.layer.Layer
import app.callback.NetworkCallback

class SearchRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): RelativeLayout(context, attrs, defStyleAttr){

    private val binding by lazy {
        SearchRecyclerViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Starts with system id -1, and is a var because setSystemId replaces it.
     */
    private var searchManager = SearchManager(context, -1)
    private val searchInput = RecentItemsRepository(context)
    private var adapter: SearchAdapter? = null

    init {
        adapter = SearchAdapter(context, searchManager.trackAddedOrderSearchObject, searchManager.system)
        binding.recyclerView.run {
            setHasFixedSize(true)
            adapter = this@SearchRecyclerView.adapter
        }
    }

    fun searchNetworks(searchText: String, subsystemId: Int?, areaId: Int?, listener: NetworkCallback<List<Pair<Layer, SearchObject>>?, NetworkErrorStatus>){
        searchManager.suspendCurrentSearch()
        // The adapter is updated before the caller's listener runs, and on failure the list keeps
        // its previous items.
        searchManager.searchNetwork(searchText, subsystemId, areaId, object: NetworkCallback<List<Pair<Layer, SearchObject>>?, NetworkErrorStatus>{
            override fun onComplete(result: List<Pair<Layer, SearchObject>>?) {
                adapter?.setItems(result)
                listener.onComplete(result)
            }

            override fun onFailure(networkErrorStatus: NetworkErrorStatus) {
                listener.onFailure(networkErrorStatus)
            }
        })
    }

    fun loadRecentNetworks(limit: Int): Int {
        searchManager.suspendCurrentSearch()
        searchManager.clearAll()

        // With no system there is nothing to look up, so the list is emptied and -1 is returned.
        val systemId = searchManager.getSystem()?.id ?: kotlin.run {
            adapter?.setItems(emptyList())
            return -1 }

        val dbItems = searchInput.getRecentNetworkItems(systemId, limit)

        val networkList = arrayListOf<Network>()
        // Each stored item is read as a Pair whose second value is the Network, and any other
        // shape throws a cast exception.
        dbItems.forEach { networkList.add((it as Pair<*, *>).second as Network) }

        searchManager.getNetworkArray(systemId, networkList, object: NetworkCallback<List<Network>, NetworkErrorStatus>{
            override fun onComplete(result: List<Network>) {
                for(searchResult in result){
                    val layerInfoId = searchResult.layerId
                    // Entries are added in the order returned, with empty text and the
                    // RECENT_NETWORK content type.
                    searchManager.addNetwork(layerInfoId, searchResult, "", SearchObject.SearchContent.RECENT_NETWORK)
                }

                val list = searchManager.trackAddedOrderSearchObject
                adapter?.setItems(list)
            }

            override fun onFailure(networkErrorStatus: NetworkErrorStatus) {
                adapter?.setItems(searchManager.trackAddedOrderSearchObject)
            }

        })

        // This is the count of stored networks requested, not the number the callback adds.
        return networkList.size
    }


    fun setOnClickElementListener(onClickElementListener: SearchAdapter.OnClickElementListener?){
        adapter?.setOnElementClickListener(onClickElementListener)
    }

    fun setSystemId(systemId: Int){
        // The same id returns early, keeping the current manager and any loaded results.
        if(systemId == searchManager.getSystemId()){
            return
        }

        searchManager.suspendCurrentSearch()
        searchManager = SearchManager(context, systemId)

        // init always creates the adapter, so the else branch is the usual path: the existing
        // adapter gets the new manager's system, if there is one.
        if(adapter == null){
            adapter = SearchAdapter(context, searchManager.trackAddedOrderSearchObject, searchManager.system)
        }else{
            searchManager.getSystem()?.let {
                adapter?.setSystem(it)

            }
        }
        binding.recyclerView.adapter = adapter
    }
}
