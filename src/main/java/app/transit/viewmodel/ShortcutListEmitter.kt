/*
 * Unwraps each Result into a plain list and forwards it downstream, with exactly one emission for
 * each incoming value.
 */
package app.transit.viewmodel

import com.obvitix.transitia.model.`object`.subsystem.LayerModeShortcut
import kotlinx.coroutines.flow.FlowCollector

import app.usecase.Result

internal class ShortcutListEmitter(
    private val downstream: FlowCollector<List<LayerModeShortcut>>
) : FlowCollector<Result<List<LayerModeShortcut>>> {
    override suspend fun emit(value: Result<List<LayerModeShortcut>>) {
        // Loading and Error both become an empty list, so downstream cannot tell them apart from a
        // successful empty result.
        val list = when (value) {
            Result.Loading -> emptyList<LayerModeShortcut>()
            is Result.Success -> value.result
            is Result.Error -> emptyList<LayerModeShortcut>()
        }
        downstream.emit(list)
    }
}
