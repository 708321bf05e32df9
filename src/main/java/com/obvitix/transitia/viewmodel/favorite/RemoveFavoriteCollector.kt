/*
 * Forwards each removal result to the outer flow, reloading favorites for
 * systemLayerNodeId.systemId before it forwards a LoadResultSuccess.
 */
package com.obvitix.transitia.viewmodel.favorite

import com.obvitix.transitia.model.`object`.SystemLayerNodeId
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import result.LoadResult

internal class RemoveFavoriteCollector(
    private val model: IxvoToViewModel,
    private val systemLayerNodeId: SystemLayerNodeId,
    private val collector: FlowCollector<Any>,
) : FlowCollector<LoadResult<*>> {
    override suspend fun emit(value: LoadResult<*>) {
        // Reload the system's favorites after a successful change, then pass the result on.
        when (value) {
            is LoadResult.LoadResultSuccess -> {
                // first() suspends only until the reload's first emission and then cancels that
                // flow; an empty reload flow throws NoSuchElementException, and the result is then
                // not emitted.
                model.loadSystemIxvoToUseCase.execute(systemLayerNodeId.systemId)
                    .first()
            }
            else -> {}
        }

        collector.emit(value)
    }
}
