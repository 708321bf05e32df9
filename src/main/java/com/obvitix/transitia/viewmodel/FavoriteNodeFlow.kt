/*
 * Adapts a flow of SystemIxvoTo values into a flow of flat favorite-node lists. Each collect
 * subscribes to the upstream again and wraps the given collector in a FavoriteNodeMapper.
 */
package com.obvitix.transitia.viewmodel

import com.obvitix.transitia.model.`object`.favorite.FavoriteNode
import com.obvitix.transitia.model.`object`.favorite.SystemIxvoTo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FavoriteNodeFlow(
    private val upstream: Flow<SystemIxvoTo?>
) : Flow<List<FavoriteNode>> {

    override suspend fun collect(collector: FlowCollector<List<FavoriteNode>>) {
        upstream.collect(FavoriteNodeMapper(collector))
    }
}
