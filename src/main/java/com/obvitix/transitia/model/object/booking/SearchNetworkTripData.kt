/*
 * Holds the search inputs; both nodes and the date are nullable, so any may be absent.
 */
package com.obvitix.transitia.model.`object`.booking

import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import java.time.LocalDate

data class SearchNetworkTripData(
    val fromSlnd: SystemLayerNodeId?,
    val toSlnd: SystemLayerNodeId?,
    val date: LocalDate?
)
