/*
 * Collects ad output states into a PrireNiaView while the owner is at least in the given state,
 * and repeatOnLifecycle cancels that collection below the state and restarts it on return.
 */
package co.belbevia.viaadsdigital.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import co.belbevia.viaadsdigital.data.output.AdsOutputState
import kotlinx.coroutines.flow.Flow

internal class LifecycleCollector(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val flow: Flow<AdsOutputState>,
    private val adsView: PrireNiaView
) {
    suspend operator fun invoke() {
        owner.repeatOnLifecycle(state) { RepeatCollectBlock(flow, adsView)(this) }
    }
}
