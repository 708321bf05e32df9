/*
 * Pairs the shortcut list with the id list exactly as given, without merging, reordering or
 * checking lengths.
 */
package app.transit.viewmodel

import com.obvitix.transitia.model.`object`.subsystem.LayerModeShortcut

internal class ListZipper {
    suspend fun zipLists(
        first: List<LayerModeShortcut>,
        second: List<Int>
    ): Pair<List<LayerModeShortcut>, List<Int>> {
        return first to second
    }
}
