package com.obvitix.transitia.model.`object`

import co.belbevia.viaadsdigital.data.request.NetworkRequest
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import kotlinx.parcelize.Parcelize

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
    fun toNetworkRequest(): NetworkRequest = NetworkRequest(systemId, layerId, networkId)
}
