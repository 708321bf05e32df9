// Stand-in for Unity LevelPlay (com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener): only passed along.
package com.unity3d.mediation.interstitial;

public interface LevelPlayInterstitialAdListener {
}
