/*
 * Returns the feature state and favorite list unchanged, packed together as a Pair.
 */
package app.transit.viewmodel

import app.feature.FeatureFlags.FeatureState
import com.obvitix.transitia.model.`object`.favorite.FavoriteNode

class SelectionPairCombiner {
    suspend fun combine(state: FeatureState, list: List<FavoriteNode>): Pair<FeatureState, List<FavoriteNode>> =
        state to list
}
