/*
 * Reacts to a new list of stored ads by deciding whether to keep or drop the view's current ad.
 * With a non-empty list, an ad whose id is missing from the list is cleared and exited and the
 * view's ad type is switched, while an ad that is found takes the current slnd. Views of any other
 * type only get their type switched. With an empty list, only the two listed types react: the view
 * refreshes when it has no ad or when its ad meets every condition of shouldRandomGlobalAds.
 */
package co.belbevia.viaadsdigital.view

import co.belbevia.viaadsdigital.data.PrireNia
import co.belbevia.viaadsdigital.view.PrireNiaView.AdType
import my.Logger
import state.AdsState

internal class StoreAdsShownCollector(
    private val adsView: PrireNiaView,
) {
    suspend operator fun invoke(adsNodes: List<PrireNia>) {
        Logger.appLogger.log("${adsView.getViewTag()} store ads shown: ${adsView.adType} [${adsView.pos}]" +
                " (${adsView.ads?.state}) isWindowFocusChange: ${adsView.isWindowFocused} adsNodeSpecList size: ${adsNodes.size}"
        )

        if (adsNodes.isNotEmpty()) {
            when (adsView.adType) {
                AdType.BELBEVIA_ADS, AdType.BELBEVIA_ADS_NODE_SPC -> {
                    // When the view has no ad, the id compared is null, and the apply block below
                    // then does nothing.
                    val adsNodeInvalidOrDeleted = adsNodes.find { item ->
                        item.adsId == adsView.ads?.adsId
                    } == null

                    if (adsNodeInvalidOrDeleted) {
                        adsView.ads?.apply {
                            // The ad is dropped only while the window has focus and the ad is not
                            // PENDING, and otherwise it stays until a later emission.
                            if (adsView.isWindowFocused && state != AdsState.PENDING) {
                                adsView.isAdsShown = true
                                adsView.clearAdsState()
                                adsView.recordAdsExit()
                                adsView.setAdType(AdType.BELBEVIA_ADS_NODE_SPC)
                            }
                        }
                    } else {
                        adsView.ads?.apply {
                            slnd = adsView.getCurrentSlnd()
                        }
                    }
                }
                else -> {
                    adsView.setAdType(AdType.BELBEVIA_ADS_NODE_SPC)
                }
            }
        } else when (adsView.adType) {
            AdType.BELBEVIA_ADS, AdType.BELBEVIA_ADS_NODE_SPC -> {
                val ads = adsView.ads
                // This needs focus, a state other than PENDING, an slnd that differs from the
                // current one and an ad not flagged isAdsNodeSpecific.
                val shouldRandomGlobalAds = adsView.isWindowFocused && ads?.state != AdsState.PENDING
                        && ads?.slnd != adsView.getCurrentSlnd() && ads != null && ads.isAdsNodeSpecific.not()
                Logger.appLogger.log("${adsView.getViewTag()} store ads shown shouldRandomGlobalAds: $shouldRandomGlobalAds")
                // without a current ad the view is refreshed as well
                if (ads == null || shouldRandomGlobalAds) {
                    // This is the same exit sequence as above, after which the last refresh time
                    // is zeroed and refreshAds is called with true.
                    adsView.isAdsShown = true
                    adsView.clearAdsState()
                    adsView.recordAdsExit()
                    adsView.setLastRefreshMillis(0)
                    adsView.refreshAds(true)
                }
            }
            else -> {}
        }
    }
}
