// Stand-in for Unity LevelPlay (com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener): only passed along.
package com.unity3d.mediation.rewarded;

public interface LevelPlayRewardedAdListener {
}
