package com.obvitix.transitia.model.`object`.direction

import com.obvitix.transitia.model.`object`.SystemLayerNetworkId
import com.obvitix.transitia.model.`object`.node.NodeSequence

/**
 * One row of a route's step list: a stop (start, interchange, end or a stop passed on the way) or
 * a leg's segment row. A segment row holds the leg's passed stops; isShow says whether they are
 * listed under it.
 */
class DirectionRouteCellData(
    val directionRouteObject: DirectionRouteObject,
    val nodeSequence: NodeSequence?,
    val sourceType: DirectionRouteDataSource.SourceType,
    val currentSLNt: SystemLayerNetworkId?,
    val prevSLNt: SystemLayerNetworkId?,
    val details: List<DirectionRouteCellData> = emptyList(),
) {
    var isShow: Boolean = false

    fun detailCount(): Int = details.size
}
