/*
 * Pairs a possibly null ready state with a list, unchanged, as one value.
 */
package com.obvitix.transitia.viewmodel

import home.HomeState

class StateListCombiner {
    suspend fun combineState(state: HomeState.Ready?, list: List<*>): Pair<HomeState.Ready?, List<*>> {
        return Pair(state, list)
    }
}
