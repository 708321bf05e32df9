/*
 * Reports a sync outcome: Complete, or an exception paired with adsStatTotal.
 */
package co.belbevia.viaadsdigital.data.output

sealed class SyncAdsOutputState {
  object Complete: SyncAdsOutputState()
  data class ErrorWithAdsStatTotal(val exception: Exception, val adsStatTotal: Int): SyncAdsOutputState()
}
