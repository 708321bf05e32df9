/*
 * Turns each new favorite list for one system into per-node changes. It compares the list with the
 * last one held in the shared ref and clears the favorite fields on TDataManager nodes that
 * dropped out. It sets those fields on nodes that came in, then posts the changed nodes to the
 * view model's favorites LiveData. Because the diff runs against the ref, an empty starting list
 * makes the first emission count every favorite as added.
 */
package app.transit.viewmodel

import com.obvitix.transitia.model.`object`.data.TDataManager
import com.obvitix.transitia.model.`object`.favorite.FavoriteNode
import app.async.differenceBy
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class FavoriteDiffCollector(
    private val previous: Ref.ObjectRef<List<FavoriteNode>>,
    private val viewModel: MainViewModel,
) : FlowCollector<List<FavoriteNode>> {
    override suspend fun emit(value: List<FavoriteNode>) = updateFavorites(value)

    private suspend fun updateFavorites(favorites: List<FavoriteNode>) {
        // Lists that are equal skip all work, so a repeated identical emission posts nothing.
        if (previous.element == favorites) return

        // Keyed by uuid and favorite type, so a changed type counts as removed and added.
        val deletedItems = differenceBy(previous.element, favorites) { it.uuid + it.favoriteTypeId }
        val addedItems = differenceBy(favorites, previous.element) { it.uuid + it.favoriteTypeId }

        // A node that TDataManager does not return is skipped by the safe call.
        deletedItems.forEach { favoriteNode ->
            TDataManager.getInstance().getNode(favoriteNode.systemId, favoriteNode.layerId, favoriteNode.id)
                ?.apply {
                    ixvoToType = null
                    favoriteNodeUuid = null
                }
        }

        // Additions run after deletions, so a node whose type changed ends up with the new type
        // and uuid rather than null.
        addedItems.forEach { favoriteNode ->
            TDataManager.getInstance().getNode(favoriteNode.systemId, favoriteNode.layerId, favoriteNode.id)
                ?.apply {
                    ixvoToType = favoriteNode.ixvoToType
                    favoriteNodeUuid = favoriteNode.uuid
                }
        }

        // The ref is updated before posting, so the next emission diffs against this list.
        previous.element = favorites

        // Removed entries also get their own node cleared, so the posted node no longer reads as a
        // favorite.
        val removedNodes = deletedItems.map {
            it.node.apply {
                ixvoToType = null
                favoriteNodeUuid = null
            }
        }
        val calneRel = addedItems.map { it.node }
        val changedNodes = removedNodes + calneRel

        // Nothing is posted when both diffs are empty.
        if (changedNodes.isNotEmpty()) {
            viewModel.getFavoritesLiveData().value = changedNodes
        }
    }
}
