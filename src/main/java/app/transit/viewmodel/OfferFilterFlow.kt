/*
 * Builds a flow of pairs with a non-null feature state by collecting the upstream flow through an
 * OfferFilterCollector wrapped around each downstream collector.
 */
package app.transit.viewmodel

import app.feature.FeatureFlags.FeatureState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OfferFilterFlow(
    private val upstream: Flow<Pair<FeatureState?, List<Any?>?>>
) : Flow<Pair<FeatureState, List<Any?>?>> {
    override suspend fun collect(collector: FlowCollector<Pair<FeatureState, List<Any?>?>>) {
        upstream.collect(OfferFilterCollector(collector))
    }
}
