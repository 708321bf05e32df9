/*
 * Four top-level notification functions for interstitial ad events each take a nullable LevelPlay
 * listener and the ad info, plus an error for load failures. Every body is empty, so calling any
 * of them has no effect and never touches the listener.
 */
package io

import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener

fun notifyAdLoaded(listener: LevelPlayInterstitialAdListener?, adInfo: LevelPlayAdInfo) {
    // Intentionally empty.
}

fun notifyAdShown(listener: LevelPlayInterstitialAdListener?, adInfo: LevelPlayAdInfo) {
    // Intentionally empty.
}

fun notifyAdLoadFailed(
    listener: LevelPlayInterstitialAdListener?,
    error: LevelPlayAdError,
    adInfo: LevelPlayAdInfo
) {
    // Intentionally empty.
}

fun notifyAdClicked(listener: LevelPlayInterstitialAdListener?, adInfo: LevelPlayAdInfo) {
    // Intentionally empty.
}
