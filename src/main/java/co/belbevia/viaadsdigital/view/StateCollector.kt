/*
 * Applies each ad output state to a PrireNiaView. Loading resets the stats and sets both loading
 * markers at once. Placeholder and every other state post a runnable to the main looper, which
 * either resets the view or binds the result. The runnable is queued with no delay when the view
 * has to display, and after 500 ms otherwise.
 */
package co.belbevia.viaadsdigital.view

import android.os.Handler
import android.os.Looper
import android.view.View
import co.belbevia.viaadsdigital.data.output.AdsOutputState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import my.Logger

internal class StateCollector(
    private val scope: CoroutineScope,
    private val adsView: PrireNiaView,
) : FlowCollector<AdsOutputState> {
    override suspend fun emit(value: AdsOutputState) {
        if (value == AdsOutputState.Loading) {
            Logger.appLogger.log("${adsView.getLogTag()} loading view is visible >>> ${adsView.binding.viewLoading.visibility == View.VISIBLE}")
            adsView.resetStats()
            adsView.loadingFlag.set(true)
            adsView.isLoading = true
        } else if (value == AdsOutputState.Placeholder) {
            Handler(Looper.getMainLooper()).postDelayed(
                ResetViewRunnable(adsView),
                if (adsView.hasToDisplay) 0L else 500L
            )
            // This flag is cleared at once, before the posted runnable runs.
            adsView.isFetchingAds = false
        } else {
            Handler(Looper.getMainLooper()).postDelayed(
                ShowResultRunnable(adsView, value),
                if (adsView.hasToDisplay) 0L else 500L
            )
            adsView.isFetchingAds = false
        }
    }
}
