package com.obvitix.transitia.model.`object`.direction

import com.google.gson.annotations.SerializedName
import com.obvitix.transitia.model.`object`.data.TDataManager

/**
 * The routes a direction search found for one mode (GET /bus/nav). Networks and stops the routes
 * name that are not cached yet are listed by the unloaded getters, keyed system id -> layer id.
 */
class DirectionRouteResult {

    @SerializedName("routes")
    private var routes: List<DirectionRoute>? = null

    /** Set on a placeholder while the search is still running; never read from JSON. */
    @Transient
    @get:JvmName("isLoading")
    var loading: Boolean = false

    fun getResults(): List<DirectionRoute> = routes ?: emptyList()

    fun count(): Int = getResults().size

    fun getUnloadedSlnts(): Map<Int, Map<Int, Set<Int>>> {
        val unloaded = mutableMapOf<Int, MutableMap<Int, MutableSet<Int>>>()
        getResults().forEach { route ->
            route.directionRouteObjects.forEach { leg ->
                val slnt = leg.getSLNt()
                if (slnt != null && !TDataManager.getInstance().containNetwork(slnt.systemId, slnt.layerId, slnt.networkId)) {
                    unloaded.getOrPut(slnt.systemId) { mutableMapOf() }
                        .getOrPut(slnt.layerId) { mutableSetOf() }.add(slnt.networkId)
                }
            }
        }
        return unloaded
    }

    fun getUnloadedSlnds(): Map<Int, Map<Int, Set<Int>>> {
        val unloaded = mutableMapOf<Int, MutableMap<Int, MutableSet<Int>>>()
        getResults().forEach { route ->
            route.directionRouteObjects.forEach { leg ->
                leg.nodeSequences.forEach { sequence ->
                    val slnd = sequence.getSLNd()
                    if (!TDataManager.getInstance().containNode(slnd.systemId, slnd.layerId, slnd.nodeId)) {
                        unloaded.getOrPut(slnd.systemId) { mutableMapOf() }
                            .getOrPut(slnd.layerId) { mutableSetOf() }.add(slnd.nodeId)
                    }
                }
            }
        }
        return unloaded
    }
}
