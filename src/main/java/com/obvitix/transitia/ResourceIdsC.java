/*
 * Holds resource ids as public static ints that are not final. A run of single-letter fields is
 * set to literal numbers, and the named fields copy font ids from R.font.
 */
package com.obvitix.transitia;

public abstract class ResourceIdsC {
    public static int a = 2131296267;
    public static int b = 2131296268;
    public static int c = 2131296269;
    public static int d = 2131296270;
    public static int e = 2131296272;
    public static int f = 2131296273;
    public static int g = 2131296274;
    public static int h = 2131296275;
    public static int i = 2131296276;
    public static int j = 2131296277;
    public static int k = 2131296278;
    /**
     * Two font families follow: primary in seven weights, from extralight to bold, and fan in four
     * weights.
     */
    public static int primaryExtralight = R.font.primary_extralight;
    public static int primaryLight = R.font.primary_light;
    public static int primaryThin = R.font.primary_thin;
    public static int primaryRegular = R.font.primary_regular;
    public static int primaryMedium = R.font.primary_medium;
    public static int primaryBold = R.font.primary_bold;
    public static int primarySemibold = R.font.primary_semibold;
    public static int fanBold = R.font.fan_bold;
    public static int fanMedium = R.font.fan_medium;
    public static int fanRegular = R.font.fan_regular;
    public static int fanSemibold = R.font.fan_semibold;
}
