/*
 * Holds three literal resource ids plus the far, close and finish alert sounds, whose ids come
 * from R.raw.
 */
package com.obvitix.transitia;

public abstract class ResourceIdsF {
    public static int resourceIda = 2131951631;
    public static int resourceIdb = 2131951632;
    public static int resourceIdc = 2131951633;
    public static int alertFarSound = R.raw.alert_far_sound;
    public static int alertCloseSound = R.raw.alert_close_sound;
    public static int alertFinishSound = R.raw.alert_finish_sound;
}
