/*
 * Drops pairs whose state is null and forwards the rest, with the state narrowed to non-null and
 * the list unchanged.
 */
package com.obvitix.transitia.viewmodel

import home.HomeState
import kotlinx.coroutines.flow.FlowCollector

class MappingCollector(
    private val collector: FlowCollector<Pair<HomeState.Ready, List<*>>>
) : FlowCollector<Pair<HomeState.Ready?, List<*>>> {
    override suspend fun emit(value: Pair<HomeState.Ready?, List<*>>) {
        value.first?.let { first ->
            collector.emit(first to value.second)
        }
    }
}
