/*
 * Suspends while collecting the flow and hands each state to a StateCollector for the view; the
 * scope is only passed along.
 */
package co.belbevia.viaadsdigital.view

import co.belbevia.viaadsdigital.data.output.AdsOutputState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal class RepeatCollectBlock(
    private val flow: Flow<AdsOutputState>,
    private val adsView: PrireNiaView
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        flow.collect(StateCollector(scope, adsView))
    }
}
