package flags

import android.os.Build

/**
 * Which store flavour this build is. This build is the Google Play one, so the Huawei (HMS /
 * AppGallery) paths are off.
 */
object BuildFlags {
    private const val HUAWEI_BUILD = false

    @JvmStatic
    fun isHuawei(): Boolean = HUAWEI_BUILD

    /**
     * Location permission is granted at run time from Android 6.0 (API 23) on.
     */
    @JvmStatic
    fun isRuntimePermissionRequired(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    /**
     * The Thai-store build shows the Thai app name; this build is not it.
     */
    @JvmStatic
    fun isThaiBuild(): Boolean = false
}
