/*
 * For each non-null system id, watches that system's favorites from the repository and diffs them
 * with a new FavoriteDiffCollector. A null id does nothing.
 */
package app.transit.viewmodel

import com.obvitix.transitia.model.`object`.favorite.FavoriteNode
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class SystemFavoriteCollector(
    private val viewModel: MainViewModel,
) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) = collectForSystem(value)

    private suspend fun collectForSystem(systemId: Int?) {
        systemId?.let {
            // Each system gets a fresh empty ref, so its first list is treated as all added.
            val previous = Ref.ObjectRef<List<FavoriteNode>>().apply {
                element = emptyList()
            }
            // collect suspends until the repository flow ends, so emit does not return while it
            // runs.
            MappedFavoriteFlow(viewModel.getSystemFavoriteRepository().observe(it))
                .collect(FavoriteDiffCollector(previous, viewModel))
        }
    }
}
