package com.obvitix.transitia.model.`object`.encapsulator

import com.obvitix.transitia.model.`object`.SystemLayerNetworkId
import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import org.parceler.Parcel
import org.parceler.ParcelConstructor

/**
 * The network a network-map screen opens on and the stop selected when it was opened (null when
 * none); wrapped with Parceler to travel in intents and fragment arguments.
 */
@Parcel(Parcel.Serialization.BEAN)
class NetworkEncapsulator @ParcelConstructor constructor(
    val currentSLNt: SystemLayerNetworkId,
    val currentSLNd: SystemLayerNodeId?,
)
