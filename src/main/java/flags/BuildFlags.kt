package flags

import android.os.Build
import android.content.Context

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

    /**
     * The alternate (Huawei / HMS) build starts without Firebase and initialises its maps itself.
     */
    @JvmStatic
    fun isAlternateBuild(): Boolean = HUAWEI_BUILD

    /**
     * The test (QA) build turns some map behaviour around; this build is the store one.
     */
    @JvmStatic
    fun isTestBuild(): Boolean = false

    /**
     * Called first in Application.onCreate. The flavour is fixed when the app is built, so there
     * is nothing to read from the context here.
     */
    @JvmStatic
    fun init(context: Context, options: Any?) {
    }
}
