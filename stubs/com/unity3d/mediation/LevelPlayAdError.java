// Stand-in for Unity LevelPlay (com.unity3d.mediation.LevelPlayAdError): only passed along, never read.
package com.unity3d.mediation;

public class LevelPlayAdError {
}
