/*
 * Adapts a flow of Result-wrapped shortcut lists into a flow of plain lists by collecting the
 * source through a ShortcutListEmitter.
 */
package app.transit.viewmodel

import com.obvitix.transitia.model.`object`.subsystem.LayerModeShortcut
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import app.usecase.Result

internal class ShortcutFlowMapper(
    private val source: Flow<Result<List<LayerModeShortcut>>>
) : Flow<List<LayerModeShortcut>> {

    override suspend fun collect(collector: FlowCollector<List<LayerModeShortcut>>) {
        // Each collect starts a fresh collection of the source with a new emitter.
        source.collect(ShortcutListEmitter(collector))
    }
}
