/*
 * Turns each SystemIxvoTo into one flat list of FavoriteNode and passes it to the downstream
 * collector. Every node in a group is paired with that group's ixvoToType. Groups with 2 and 3
 * nodes give 5 entries, kept in group order.
 */
package com.obvitix.transitia.viewmodel

import com.obvitix.transitia.model.`object`.favorite.FavoriteNode
import com.obvitix.transitia.model.`object`.favorite.SystemIxvoTo
import kotlinx.coroutines.flow.FlowCollector

class FavoriteNodeMapper(
    private val downstream: FlowCollector<List<FavoriteNode>>
) : FlowCollector<SystemIxvoTo?> {
    override suspend fun emit(value: SystemIxvoTo?) {
        val data = value?.ixvoToTypeWithNodeLists
        // A null value or a null group list becomes an empty list, so the downstream collector
        // always receives a list and never null.
        val newValue = data?.let {
            it
                .map { ixvoToTypeWithNodeList ->
                    ixvoToTypeWithNodeList
                        .nodes
                        .map { node ->
                            FavoriteNode.fromNodeAndFavoriteType(
                                node,
                                ixvoToTypeWithNodeList.ixvoToType
                            )
                        }
                }
                .flatten()
        } ?: emptyList()

        downstream.emit(newValue)
    }
}
