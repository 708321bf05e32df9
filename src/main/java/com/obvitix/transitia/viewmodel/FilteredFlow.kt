/*
 * Wraps an upstream of state-and-list pairs and, through MappingCollector, passes on only pairs
 * whose state is not null.
 */
package com.obvitix.transitia.viewmodel

import home.HomeState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilteredFlow(
    private val upstream: Flow<Pair<HomeState.Ready?, List<*>>>
) : Flow<Pair<HomeState.Ready, List<*>>> {
    override suspend fun collect(collector: FlowCollector<Pair<HomeState.Ready, List<*>>>) {
        upstream.collect(MappingCollector(collector))
    }
}
