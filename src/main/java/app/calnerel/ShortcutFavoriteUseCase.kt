/*
 * Streams the layer-mode shortcuts from the repository and adds saved favorites to them before
 * passing each emission on. For each shortcut that has a node, it looks up the favorite by the
 * node's slnd through the favorite use case and writes that favorite's uuid and type into the node
 * in place. Only successful emissions are changed this way.
 */
package app.calnerel

import app.async.mapResult
import app.coroutines.CoroutineDispatchers
import app.favorite.node.SystemLayerIxvoToUseCase
import app.usecase.Result
import app.usecase.SimpleParamFlowUseCase
import com.obvitix.transitia.model.`object`.subsystem.LayerModeShortcut
import com.obvitix.transitia.repository.SystemLayerNodeRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ShortcutFavoriteUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val transportRepository: SystemLayerNodeRepository,
    private val getFavoriteNodeUseCase: SystemLayerIxvoToUseCase,
) : SimpleParamFlowUseCase<Unit, usecase.Result<List<LayerModeShortcut>>>(coroutineDispatchers.io) {

    override fun createFlow(parameters: Unit): Flow<usecase.Result<List<LayerModeShortcut>>> {
        return transportRepository.getAllNodes().map {
            if (it is Result.Success) {
                (it.result).forEach { shortcut ->
                    shortcut.node?.also { node ->
                        val favoriteNode = getFavoriteNodeUseCase.loadFavorite(node.slnd)
                        // Nodes with no saved favorite keep whatever favoriteNodeUuid and
                        // ixvoToType they already held.
                        favoriteNode?.also {
                            node.favoriteNodeUuid = it.uuid
                            node.ixvoToType = it.getIxvoToType()
                        }
                    }
                }
            }
            // Emissions that are not a success skip the loop above and are only converted here.
            it.mapResult()
        }
    }
}
