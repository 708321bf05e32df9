// Stand-in for Unity LevelPlay (com.unity3d.mediation.LevelPlayAdInfo): only passed along, never read.
package com.unity3d.mediation;

public class LevelPlayAdInfo {
}
