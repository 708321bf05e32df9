package app.core.util

import android.os.Build

/**
 * Facts about the build and the platform it runs on.
 */
object BuildFlags {
    /**
     * Location permission is granted at run time from Android 6.0 (API 23) on.
     */
    @JvmStatic
    fun isRuntimePermissionRequired(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
}
