// Stand-in for Unity LevelPlay (com.unity3d.mediation.banner.LevelPlayBannerAdViewListener): only passed along.
package com.unity3d.mediation.banner;

public interface LevelPlayBannerAdViewListener {
}
