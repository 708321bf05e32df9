/*
 * Publishes each feature-state and favorite-list pair to the selection pair LiveData. It then
 * applies the favorites currently held in the selection state LiveData.
 */
package app.transit.viewmodel

import app.feature.FeatureFlags.FeatureState
import com.obvitix.transitia.model.`object`.favorite.FavoriteNode
import kotlinx.coroutines.flow.FlowCollector

class SelectionStateCollector(
    private val viewModel: MainViewModel,
) : FlowCollector<Pair<FeatureState, List<FavoriteNode>?>> {
    override suspend fun emit(value: Pair<FeatureState, List<FavoriteNode>?>) = handleSelection(value)

    private suspend fun handleSelection(value: Pair<FeatureState, List<FavoriteNode>?>) {
        val (state, list) = value
        viewModel.getSelectionPairLiveData().value = state to list
        // This reads a different LiveData from the one just set; a null value or null second
        // applies nothing.
        viewModel.getSelectionStateLiveData().value?.second?.let { favorites ->
            viewModel.applySelectedFavorites(favorites, false)
        }
    }
}
