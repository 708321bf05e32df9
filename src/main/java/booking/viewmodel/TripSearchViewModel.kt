/*
 * Holds trip search state: system id, chosen from and to nodes, date and a from index. Node and
 * date setters rebuild the immutable searchData with copy and publish it on searchDataLive only
 * when asked, except setDate, which always publishes. Node getters hide any node whose systemId
 * differs from the current one, so a later setSystemId can make stored nodes read as null without
 * changing searchData.
 */
package booking.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.booking.SearchNetworkTripData
import com.obvitix.transitia.model.`object`.data.TDataManager
import com.obvitix.transitia.model.`object`.network.BookingNetwork
import com.obvitix.transitia.model.`object`.system.System
import java.time.LocalDate
import app.core.util.OneShotLiveData

class TripSearchViewModel : ViewModel() {
    private var fromIndex = -1
    private var systemId = -1

    private var selectedFromNode: SystemLayerNodeId? = null
    private var selectedToNode: SystemLayerNodeId? = null

    private var date: LocalDate = LocalDate.now()

    /**
     * Built during construction while both nodes are still null, so the first value holds null
     * nodes and today's date; it must stay after systemId, the node fields and date.
     */
    private var searchData = SearchNetworkTripData(getFromNode(), getToNode(), date)
    private val mutableSearchDataLive = MutableLiveData(searchData)
    val searchDataLive: LiveData<SearchNetworkTripData> get() = mutableSearchDataLive

    private val _bookingNetworkLive: MutableLiveData<BookingNetwork> = MutableLiveData()
    val bookingNetworkLive: LiveData<BookingNetwork> get() = _bookingNetworkLive

    private val _refreshSignal = OneShotLiveData<Unit>()
    val refreshSignal: LiveData<Unit> get() = _refreshSignal

    /**
     * Looked up from TDataManager on every read rather than cached, so it follows setSystemId at
     * once.
     */
    val system: System?
        get() = TDataManager.getInstance().getSystem(systemId)

    fun getFromIndex() = fromIndex

    fun getFromNode(): SystemLayerNodeId? {
        // Example: with systemId 3, a stored node whose systemId is 5 reads as null here, though
        // searchData still holds it.
        return selectedFromNode?.let { node ->
            if (systemId == node.systemId) {
                selectedFromNode
            } else {
                null
            }
        }
    }

    fun getToNode(): SystemLayerNodeId? {
        return selectedToNode?.let { node ->
            if (systemId == node.systemId) {
                selectedToNode
            } else {
                null
            }
        }
    }

    fun refresh() {
        _refreshSignal.sendEvent()
    }

    fun setFromIndex(value: Int){
        fromIndex = value
    }

    fun setBookingNetwork(bookingNetwork: BookingNetwork){
        _bookingNetworkLive.value = bookingNetwork
    }

    fun setDate(value: LocalDate){
        date = value
        searchData = searchData.copy(date = date)
        mutableSearchDataLive.value = searchData
    }

    fun getDate(): LocalDate {
        return date
    }

    fun setSystemId(value: Int){
        systemId = value
    }

    fun getSystemId(): Int{
        return systemId
    }

    private fun setFromNodeInternal(value: SystemLayerNodeId?) {
        selectedFromNode = value
        // searchData keeps the raw node, not the systemId-filtered value that getFromNode returns.
        searchData = searchData.copy(fromSlnd = selectedFromNode)
    }

    private fun setToNodeInternal(value: SystemLayerNodeId?) {
        selectedToNode = value
        searchData = searchData.copy(toSlnd = selectedToNode)
    }

    //Get current ViewModel current SearchData
    fun getSearchData() : SearchNetworkTripData{
        return searchData
    }

    fun setFromNode(fromSlnd: SystemLayerNodeId?, shouldNotify: Boolean) {
        setFromNodeInternal(fromSlnd)

        // With shouldNotify false, getSearchData already returns the new nodes while
        // searchDataLive observers keep the old value until a later publish.
        if(shouldNotify){
            mutableSearchDataLive.value = searchData
        }
    }

    fun setToNode(toSlnd: SystemLayerNodeId?, shouldNotify: Boolean) {
        setToNodeInternal(toSlnd)

        if(shouldNotify){
            mutableSearchDataLive.value = searchData
        }
    }

    fun setNodes(fromSlnd: SystemLayerNodeId?, toSlnd: SystemLayerNodeId?, shouldNotify: Boolean = true) {
        setFromNodeInternal(fromSlnd)
        setToNodeInternal(toSlnd)

        if(shouldNotify){
            mutableSearchDataLive.value = searchData
        }
    }

    // Swaps the current from and to nodes
    fun refreshSearch(shouldNotify: Boolean = true) {
        // Swaps through the filtered getters, so a node from another system is dropped: from A
        // (system 3), to B (system 5) with systemId 3 becomes from null, to A.
        setNodes(getToNode(), getFromNode(), shouldNotify)
    }
}
