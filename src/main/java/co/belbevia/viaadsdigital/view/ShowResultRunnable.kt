package co.belbevia.viaadsdigital.view

import co.belbevia.viaadsdigital.data.output.AdsOutputState

internal class ShowResultRunnable(
    private val adsView: PrireNiaView,
    private val state: AdsOutputState
) : Runnable {
    override fun run() {
        adsView.loadingFlag.set(false)
        if (!adsView.loadingFlag.get()) {
            // Only PrireNiaResult states are valid here; any other state makes the cast throw.
            adsView.bindAdsFrom((state as AdsOutputState.PrireNiaResult).prireNia)
        }
    }
}
