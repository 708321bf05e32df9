/*
 * Shares trip-search input between screens: the system id, pick-up and drop-off nodes and date are
 * folded into an immutable SearchNetworkTripData that each change replaces with a copy. Node
 * changes reach tripDataLiveData only when the caller passes notify as true. Node getters hide any
 * node whose systemId differs from the current systemId, and refreshNodes writes that filtered
 * view back into the snapshot. The booking network and a refresh event are published on their own
 * LiveData.
 */
package com.obvitix.transitia.viewmodel.booking

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import com.obvitix.transitia.model.`object`.booking.SearchNetworkTripData
import com.obvitix.transitia.model.`object`.data.TDataManager
import com.obvitix.transitia.model.`object`.network.BookingNetwork
import com.obvitix.transitia.model.`object`.system.System
import event.EventTrigger
import java.time.LocalDate

class SearchNetworkTripSharedViewModel : ViewModel() {

    private var pickUpNode: SystemLayerNodeId? = null
    private var dropOffNode: SystemLayerNodeId? = null
    var pendingIndex: Int = -1
    var systemId: Int = -1
    var date: LocalDate = LocalDate.now()
        set(value) {
            field = value
            // Writes the new date into the snapshot and always publishes it, unlike the node
            // updates, which depend on notify.
            tripData = tripData.copy(date = value)
            tripDataMutableLiveData.value = tripData
        }
    /**
     * Built while both nodes are still null, so the first snapshot holds only the current date.
     */
    var tripData: SearchNetworkTripData =
        SearchNetworkTripData(getPickUpNode(), getDropOffNode(), date)
        private set

    /**
     * Starts holding the initial snapshot, so observers get a value before any update.
     */
    private val tripDataMutableLiveData: MutableLiveData<SearchNetworkTripData> =
        MutableLiveData<SearchNetworkTripData>(tripData)
    val tripDataLiveData: LiveData<SearchNetworkTripData>
        get() = tripDataMutableLiveData

    private val bookingNetworkMutableLiveData: MutableLiveData<BookingNetwork> = MutableLiveData()
    val bookingNetworkLiveData: LiveData<BookingNetwork>
        get() = bookingNetworkMutableLiveData
    private val refreshEventTrigger: EventTrigger = EventTrigger()
    val refreshEvent: LiveData<*>
        get() = refreshEventTrigger

    // A node only counts while it belongs to the selected system.
    fun getPickUpNode(): SystemLayerNodeId? {
        // With systemId 5, a stored node whose systemId is 3 reads as null; the field itself is
        // kept, so switching systemId back to 3 makes the node visible again.
        return pickUpNode?.takeIf { systemId == it.systemId }?.let { pickUpNode }
    }

    fun getDropOffNode(): SystemLayerNodeId? {
        return dropOffNode?.takeIf { systemId == it.systemId }?.let { dropOffNode }
    }

    fun getSystem(): System? {
        return TDataManager.getInstance().getSystem(systemId)
    }

    fun triggerRefresh() {
        refreshEventTrigger.sendEvent()
    }

    private fun setPickUpNode(pickUpNode: SystemLayerNodeId?) {
        this.pickUpNode = pickUpNode
        tripData = tripData.copy(pickUpNode = pickUpNode)
    }

    private fun setDropOffNode(dropOffNode: SystemLayerNodeId?) {
        this.dropOffNode = dropOffNode
        tripData = tripData.copy(dropOffNode = dropOffNode)
    }

    fun updatePickUpNode(node: SystemLayerNodeId?, notify: Boolean) {
        setPickUpNode(node)
        if (notify) {
            tripDataMutableLiveData.value = tripData
        }
    }

    fun updateNodes(
        pickUpNode: SystemLayerNodeId?,
        dropOffNode: SystemLayerNodeId?,
        notify: Boolean = true
    ) {
        // Both setters run before any notification, so observers receive one snapshot with both
        // nodes changed.
        setPickUpNode(pickUpNode)
        setDropOffNode(dropOffNode)
        if (notify) {
            tripDataMutableLiveData.value = tripData
        }
    }

    fun setBookingNetwork(bookingNetwork: BookingNetwork) {
        bookingNetworkMutableLiveData.value = bookingNetwork
    }

    fun updateDropOffNode(node: SystemLayerNodeId?, notify: Boolean) {
        setDropOffNode(node)
        if (notify) {
            tripDataMutableLiveData.value = tripData
        }
    }

    // Re-applies the pick-up and drop-off nodes for the current system.
    fun refreshNodes(notify: Boolean = true) {
        // Reads through the getters, so a node outside the current system becomes null after the
        // refresh.
        updateNodes(getPickUpNode(), getDropOffNode(), notify)
    }
}
