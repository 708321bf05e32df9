package com.obvitix.transitia.ui.brisano

import android.os.Parcelable
import com.obvitix.transitia.model.`object`.SystemLayerNetworkId
import com.obvitix.transitia.model.`object`.alert.Alert
import com.obvitix.transitia.model.`object`.node.Node
import com.obvitix.transitia.model.`object`.vehicle.Vehicle
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so it can travel in an Intent or Bundle; systemLayerNetworkId and vehicle may be null, node and
 * alertMode never.
 */
@Parcelize
data class BrisaNoEncapsulator(
    val alertMode: Alert.Mode,
    val node: Node,
    val systemLayerNetworkId: SystemLayerNetworkId?,
    val vehicle: Vehicle?,
): Parcelable
