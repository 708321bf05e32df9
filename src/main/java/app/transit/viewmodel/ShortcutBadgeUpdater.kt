/*
 * Recomputes each shortcut's badge flag against a list of ids, then publishes the resulting list
 * to the view model's loadingState.
 */
package app.transit.viewmodel

import com.obvitix.transitia.model.`object`.subsystem.LayerModeShortcut

internal class ShortcutBadgeUpdater(
    private val viewModel: MainViewModel
) {
    suspend fun updateBadges(data: Pair<List<LayerModeShortcut>, List<Int>>) {
        val shortcuts = data.first
        val routeIds = data.second

        // A badge stays shown only if it was already shown and the shortcut's id is absent from
        // the ids. For example, ids [3] turn off the badge on shortcut 3 and leave the others
        // unchanged.
        val shownMap = shortcuts.map { item ->
            val shown = item.shouldShowBadge && !routeIds.any { it == item.id }
            Pair(item, shown)
        }

        // apply sets the flag on each existing shortcut object in place, so the published list
        // holds the same instances that were passed in.
        val updated = shownMap.map { (shortcut, shown) ->
            shortcut.apply { shouldShowBadge = shown }
        }

        viewModel.loadingState.value = updated
    }
}
