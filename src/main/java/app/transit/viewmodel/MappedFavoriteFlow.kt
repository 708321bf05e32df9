/*
 * Maps a flow of SystemIxvoTo into a flow of flat FavoriteNode lists by collecting the upstream
 * through SystemFavoriteMapper. Nothing runs until collect is called.
 */
package app.transit.viewmodel

import com.obvitix.transitia.model.`object`.favorite.FavoriteNode
import com.obvitix.transitia.model.`object`.favorite.SystemIxvoTo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedFavoriteFlow(
    private val upstream: Flow<SystemIxvoTo?>,
) : Flow<List<FavoriteNode>> {
    override suspend fun collect(collector: FlowCollector<List<FavoriteNode>>) {
        upstream.collect(SystemFavoriteMapper(collector))
    }
}
