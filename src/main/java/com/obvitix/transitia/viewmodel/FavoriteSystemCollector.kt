/*
 * Starts favorite tracking for each non-null system id that arrives. It observes that system's
 * SystemIxvoTo data, maps it into favorite lists, and diffs them with a fresh previous reference.
 */
package com.obvitix.transitia.viewmodel

import com.obvitix.transitia.model.`object`.favorite.FavoriteNode
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class FavoriteSystemCollector(
    private val model: MainViewModel
) : FlowCollector<Int?> {

    override suspend fun emit(value: Int?) {
        collectFavoritesFor(value)
    }

    private suspend fun collectFavoritesFor(systemId: Int?) {
        if (systemId == null) return
        // A new, empty reference per system id means the first list for a system counts all its
        // favorites as added.
        val previous = Ref.ObjectRef<List<FavoriteNode>>()
        previous.element = emptyList()
        val favorites = model.observeSystemIxvoToUseCase.invoke(systemId)
        FavoriteNodeFlow(favorites).collect(FavoriteDiffCollector(previous, model))
    }
}
