/*
 * Holds selection state for the favorites screens: callers post a via banner, or a node with a
 * highlight flag, and observers read them through LiveData getters that expose the private
 * triggers read-only.
 */
package com.obvitix.transitia.ui.favorites.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.obvitix.transitia.model.`object`.banner.ViaBannerAttributes
import com.obvitix.transitia.model.`object`.node.Node
import event.EventTrigger

class FavoritesSharedViewModel : ViewModel() {

    private val viaBannerSelection = EventTrigger<ViaBannerAttributes>()
    private val nodeSelection = EventTrigger<Pair<Node?, Boolean>>() // Node to HighlightSelectedNode
    /**
     * Starts at 1 and is only read in this class.
     */
    private var favoritesTab = 1

    fun getNodeSelection(): LiveData<Pair<Node?, Boolean>> {
        return nodeSelection
    }

    fun getViaBannerSelection(): LiveData<ViaBannerAttributes> {
        return viaBannerSelection
    }

    fun getFavoritesTab(): Int {
        return favoritesTab
    }

    fun selectViaBanner(viaBannerAttributes: ViaBannerAttributes) {
        viaBannerSelection.value = viaBannerAttributes
    }

    /**
     * The node and its flag travel together in one Pair, so observers receive both in a single
     * update.
     */
    fun selectNode(node: Node?, highlightSelectedNode: Boolean) {
        nodeSelection.value = Pair(node, highlightSelectedNode)
    }
}
