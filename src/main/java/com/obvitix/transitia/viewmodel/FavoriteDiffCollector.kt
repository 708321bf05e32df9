/*
 * Keeps nodes held by TDataManager in line with the latest favorites list, and reports which nodes
 * changed. Each emitted list is compared with the one stored in the shared previous reference. The
 * nodes for entries that dropped out get their favorite fields cleared, and the nodes for new
 * entries get them set. The new list is then stored as previous, and the changed nodes are
 * published to trackingEvent.
 */
package com.obvitix.transitia.viewmodel

import com.obvitix.transitia.model.`object`.data.TDataManager
import com.obvitix.transitia.model.`object`.favorite.FavoriteNode
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import util.differenceBy

internal class FavoriteDiffCollector(
    private val previous: Ref.ObjectRef<List<FavoriteNode>>,
    private val model: MainViewModel
) : FlowCollector<List<FavoriteNode>> {
    override suspend fun emit(value: List<FavoriteNode>) {
        applyFavorites(value)
    }

    private suspend fun applyFavorites(favorites: List<FavoriteNode>) {
        // An equal list skips all work. This includes an empty first emission when previous starts
        // out empty.
        if (previous.element == favorites) return
        val old = previous.element
        // Entries are matched by favoriteNodeUuid + favoriteTypeId, not by equality. With the old
        // list first, the result is treated as removed; with the lists swapped, as added. If
        // previous is empty and [A, B] arrives, both count as added; a following [B] makes A
        // removed.
        val removed = differenceBy(old, favorites, {
            it.favoriteNodeUuid + it.favoriteTypeId
        })
        val added = differenceBy(favorites, old, {
            it.favoriteNodeUuid + it.favoriteTypeId
        })
        // A lookup that finds no node is skipped, so favorites for nodes that are not loaded
        // change nothing here.
        removed.forEach {
            val node = TDataManager.getInstance()
                .getNode(
                    it.nodeSystemId, it.nodeLayerId, it.nodeId
                )
            node?.apply {
                this.ixvoToType = null
                this.favoriteNodeUuid = null
            }
        }
        added.forEach {
            val node = TDataManager.getInstance()
                .getNode(
                    it.nodeSystemId, it.nodeLayerId, it.nodeId
                )
            node?.apply {
                this.ixvoToType = it.ixvoToType
                this.favoriteNodeUuid = it.favoriteNodeUuid
            }
        }
        // The list is stored before the change event is built, so the next emission is compared
        // against it.
        previous.element = favorites
        // The FavoriteNode's own node object is cleared as well, so the published removed entries
        // carry no favorite data.
        val removedList = removed.map { favoriteNode ->
            favoriteNode.node.apply {
                this.ixvoToType = null
                this.favoriteNodeUuid = null
            }
        }

        val addedList = added.map { favoriteNode ->
            favoriteNode.node
        }

        val changedList = removedList + addedList
        // No event is sent when the key comparison finds no difference, even though the lists were
        // unequal.
        if (changedList.isNotEmpty()) {
            model.trackingEvent.value = changedList
        }
    }
}
