/*
 * Works like RemoveFavoriteCollector but for setting a favorite: a LoadResultSuccess triggers a
 * reload keyed by the node's systemId before it is forwarded.
 */
package com.obvitix.transitia.viewmodel.favorite

import com.obvitix.transitia.model.`object`.node.Node
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import result.LoadResult

internal class SetFavoriteCollector(
    private val model: IxvoToViewModel,
    private val node: Node,
    private val collector: FlowCollector<Any>,
) : FlowCollector<LoadResult<*>> {
    override suspend fun emit(value: LoadResult<*>) {
        // Reload the system's favorites after a successful change, then pass the result on.
        when (value) {
            is LoadResult.LoadResultSuccess -> {
                model.loadSystemIxvoToUseCase.execute(node.systemId)
                    .first()
            }
            else -> {}
        }

        // Every result is forwarded once; only a success waits for the reload first.
        collector.emit(value)
    }
}
