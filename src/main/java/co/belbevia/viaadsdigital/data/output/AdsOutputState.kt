package co.belbevia.viaadsdigital.data.output

import co.belbevia.viaadsdigital.data.PrireNia

/**
 * Loading and Placeholder carry no data; only PrireNiaResult holds an ad.
 */
sealed class AdsOutputState {
    object Loading : AdsOutputState()
    object Placeholder : AdsOutputState()
    data class PrireNiaResult(val prireNia: PrireNia): AdsOutputState()
}
