/*
 * When the view has to display, a completed sync calls refreshAds and an unfinished sync only
 * marks the view as loading; otherwise nothing happens.
 */
package co.belbevia.viaadsdigital.view

import my.Logger

internal class SyncAdsCollector(private val adsView: PrireNiaView) {
    suspend operator fun invoke(isSyncAdsCompleted: Boolean) {
        if (adsView.hasToDisplay) {
            Logger.appLogger.log("${adsView.getLogTag()} isSyncAdsCompleted >>> $isSyncAdsCompleted")
            if (isSyncAdsCompleted) {
                adsView.refreshAds()
            } else {
                adsView.isLoading = true
            }
        }
    }
}
