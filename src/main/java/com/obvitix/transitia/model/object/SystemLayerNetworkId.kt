/*
 * A value type that can travel in a Parcel and read and write itself as JSON through its type
 * adapter. The network, layer and system properties look the ids up in TDataManager on every read.
 * They never hold the objects, so they give null whenever that data is not loaded.
 */
package com.obvitix.transitia.model.`object`

import co.belbevia.viaadsdigital.data.request.NetworkRequest
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import kotlinx.parcelize.Parcelize
import com.obvitix.transitia.model.`object`.data.TDataManager
import com.obvitix.transitia.model.`object`.layer.Layer
import com.obvitix.transitia.model.`object`.network.Network
import com.obvitix.transitia.model.`object`.system.System

/**
 * Identifies one network (route) by its system, layer and network ids. In JSON it is the array
 * [systemId, layerId, networkId].
 */
@Parcelize
@JsonAdapter(SystemLayerNetworkIdJsonTypeAdapter::class)
data class SystemLayerNetworkId(
    val systemId: Int,
    val layerId: Int,
    val networkId: Int,
) : Parcelable {
    /**
     * Copies the three ids from a loaded network; later reads of network find it again by these
     * ids.
     */
    constructor(network: Network) : this(network.systemId, network.layerId, network.id)

    /**
     * Looked up again on every read, so the result follows loads and removals in TDataManager.
     */
    val network: Network?
        get() = TDataManager.getInstance().getNetwork(systemId, layerId, networkId)

    val layer: Layer?
        get() = TDataManager.getInstance().getLayer(systemId, layerId)

    val system: System?
        get() = TDataManager.getInstance().getSystem(systemId)

    /**
     * Carries the same three ids, in the same order, into the request object.
     */
    fun toNetworkRequest(): NetworkRequest = NetworkRequest(systemId, layerId, networkId)
}
