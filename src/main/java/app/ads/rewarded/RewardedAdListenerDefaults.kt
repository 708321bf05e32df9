/*
 * Declares empty extension functions on LevelPlayRewardedAdListener for the opened, closed,
 * show-failed and rewarded events; each ignores its arguments and does nothing.
 */
package app.ads.rewarded

import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener

internal fun LevelPlayRewardedAdListener.onAdOpened(adInfo: LevelPlayAdInfo) {}
internal fun LevelPlayRewardedAdListener.onAdClosed(adInfo: LevelPlayAdInfo) {}
internal fun LevelPlayRewardedAdListener.onAdShowFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {}
internal fun LevelPlayRewardedAdListener.onAdRewarded(adInfo: LevelPlayAdInfo) {}
