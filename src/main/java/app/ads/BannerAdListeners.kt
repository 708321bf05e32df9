/*
 * Groups one handler per LevelPlay banner-ad event: load, load failure, click, expand, collapse
 * and show. Every handler takes an optional listener and the ad info, plus the error on failure,
 * but does nothing with them. The listener is never called, so calling any handler has no effect.
 */
package app.ads

import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener

object BannerAdListeners {

    fun onAdLoaded(listener: LevelPlayBannerAdViewListener?, adInfo: LevelPlayAdInfo) {
        /* no-op */
    }

    fun onAdLoadFailed(
        listener: LevelPlayBannerAdViewListener?,
        adInfo: LevelPlayAdInfo,
        error: LevelPlayAdError
    ) {
        /* no-op */
    }

    fun onAdClicked(listener: LevelPlayBannerAdViewListener?, adInfo: LevelPlayAdInfo) {
        /* no-op */
    }

    fun onAdExpanded(listener: LevelPlayBannerAdViewListener?, adInfo: LevelPlayAdInfo) {
        /* no-op */
    }

    fun onAdCollapsed(listener: LevelPlayBannerAdViewListener?, adInfo: LevelPlayAdInfo) {
        /* no-op */
    }

    fun onAdShown(listener: LevelPlayBannerAdViewListener?, adInfo: LevelPlayAdInfo) {
        /* no-op */
    }

}
