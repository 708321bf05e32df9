package com.obvitix.transitia.model.`object`.encapsulator

import com.obvitix.transitia.model.`object`.direction.DirectionRoute
import org.parceler.Parcel
import org.parceler.ParcelConstructor

/**
 * The route a route-map screen shows and the system it was found in; wrapped with Parceler to
 * travel in intents and fragment arguments.
 */
@Parcel(Parcel.Serialization.BEAN)
class RouteEncapsulator @ParcelConstructor constructor(
    val systemId: Int,
    val directionRoute: DirectionRoute,
)
