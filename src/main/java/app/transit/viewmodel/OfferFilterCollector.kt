/*
 * Narrows the pair type for the wrapped collector: a null state stops the pair, otherwise it
 * passes with the same list, which may itself be null.
 */
package app.transit.viewmodel

import app.feature.FeatureFlags.FeatureState
import kotlinx.coroutines.flow.FlowCollector

// Forwards only the pairs whose state is present.
class OfferFilterCollector(
    private val collector: FlowCollector<Pair<FeatureState, List<Any?>?>>
) : FlowCollector<Pair<FeatureState?, List<Any?>?>> {
    override suspend fun emit(value: Pair<FeatureState?, List<Any?>?>) {
        value.first?.let { state -> collector.emit(state to value.second) }
    }
}
