/*
 * Flattens a SystemIxvoTo into one FavoriteNode list and passes it downstream. Each node is paired
 * with the ixvoToType of the list that holds it.
 */
package app.transit.viewmodel

import com.obvitix.transitia.model.`object`.favorite.FavoriteNode
import com.obvitix.transitia.model.`object`.favorite.SystemIxvoTo
import kotlinx.coroutines.flow.FlowCollector

class SystemFavoriteMapper(
    private val downstream: FlowCollector<List<FavoriteNode>>,
) : FlowCollector<SystemIxvoTo?> {
    override suspend fun emit(value: SystemIxvoTo?) {
        // Lists of type T1 holding n1 and n2 and of type T2 holding n3 give n1/T1, n2/T1, n3/T2. A
        // null value or null list of lists still emits an empty list.
        val calneRel = value
            ?.ixvoToTypeWithNodeLists
            ?.flatMap { list ->
                list.nodes.map { node ->
                    FavoriteNode.fromNodeAndFavoriteType(
                        node,
                        list.ixvoToType,
                    )
                }
            }
            ?: emptyList()

        downstream.emit(calneRel)
    }
}
