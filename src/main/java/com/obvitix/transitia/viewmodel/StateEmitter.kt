/*
 * Publishes each ready state and its list to wallStateFlow, then, when banner data holds a second
 * value, updates network visibility for it with false.
 */
package com.obvitix.transitia.viewmodel

import home.HomeState
import kotlinx.coroutines.flow.FlowCollector

class StateEmitter(private val model: MainViewModel) : FlowCollector<Pair<HomeState.Ready, List<*>>> {
    override suspend fun emit(value: Pair<HomeState.Ready, List<*>>) {
        val wState = value.first
        val wAlert = value.second
        model.wallStateFlow.value = wState to wAlert

        model.bannerData.value?.second?.let { banner ->
            model.updateNetworkVisibilityStatic(banner, false)
        }
    }
}
